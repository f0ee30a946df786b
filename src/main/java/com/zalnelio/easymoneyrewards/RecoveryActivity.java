/*
 * Sends a password-reset request for an email address. On tap, the submit button checks for a
 * network connection and then the email format. Only when both pass does requestPasswordReset POST
 * clientId and email through the app's Volley queue. The progress indicator shown before sending
 * is hidden in both the response and the error callback. A false "error" flag in the reply closes
 * the screen after a confirmation toast.
 */
package com.zalnelio.easymoneyrewards;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalnelio.easymoneyrewards.app.App;
import com.zalnelio.easymoneyrewards.base.BaseActivity;
import com.zalnelio.easymoneyrewards.request.EmailValidator;
import com.zalnelio.easymoneyrewards.request.JsonApiRequest;
import com.loma.lomarewards1.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoveryActivity extends BaseActivity {

    Button submitButton;
    EditText emailField;
    /**
     * Copied from the field at click time; getParams reads this copy when the request is sent.
     */
    String email;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recovery);

        Toolbar toolbar =(Toolbar) findViewById(R.id.toolbar_recovery);

        a(toolbar);
        h().a(true);

        h().b(true);


        emailField = (EditText) findViewById(R.id.PasswordRecoveryEmail);

        submitButton = (Button) findViewById(R.id.PasswordRecoveryBtn);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validating form
                email = emailField.getText().toString();

                // The network check comes first, so an offline user sees the network error even if
                // the email is invalid.
                if (!App.getInstance().isNetworkAvailable()) {
                    Toast.makeText(getApplicationContext(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();
                } else {
                    if (new EmailValidator().isValidEmail(email)) {
                        requestPasswordReset();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                getText(R.string.error_email), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });

    }

    /**
     * Posts to recoveryUrl with its form body built in getParams and a null JSON body, then hands
     * the request to the shared App queue.
     */
    public void requestPasswordReset() {
        showProgress();

        JsonApiRequest request = new JsonApiRequest(Request.Method.POST, recoveryUrl, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A reply with error false closes the screen; error true shows the
                    // no-such-user message. If the key is missing, the JSONException is only
                    // printed, and finally still hides the progress.
                    if (!response.getBoolean("error")) {
                        Toast.makeText(getApplicationContext(), getText(R.string.msg_password_reset_link_sent), Toast.LENGTH_SHORT).show();

                        finish();

                    } else {

                        Toast.makeText(getApplicationContext(), getText(R.string.msg_no_such_user_in_bd), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    hideProgress();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server failures also hide the progress, so the form does not stay
                // blocked.
                hideProgress();
                Toast.makeText(
                        getApplicationContext(), getText(R.string.error_data_loading),
                        Toast.LENGTH_LONG).show();
            }
        }) {

            // Form parameters sent with the recovery request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The client id is always sent as "1" along with the entered email.
                params.put("clientId", "1");
                params.put("email", email);

                return params;
            }

        };

        App.getInstance().addToRequestQueue(request);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar home arrow closes the screen, the same as the back key.
            case android.R.id.home :
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
