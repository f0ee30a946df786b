/*
 * Shows a list of rewards, checks the user's point balance when one is tapped, asks for an email
 * in a dialog, and posts a redeem request with the device model, manufacturer, reward name,
 * amount, point cost and date. A tap goes from the list click handler to confirmRedeem, then to
 * submitRedeem once the email passes validation, then to sendRedeemRequest, which queues a Volley
 * POST through the App singleton. When the server accepts the request, the point cost is spent
 * through PointsManager, and a confirmation dialog then refreshes the points item in the toolbar
 * menu. The menu field, captured in onCreateOptionsMenu, is shared with updatePointsTitle, and the
 * balance is read from App each time it is shown.
 */
package com.zalnelio.easymoneyrewards;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.a.e;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalnelio.easymoneyrewards.app.App;
import com.zalnelio.easymoneyrewards.request.EmailValidator;
import com.zalnelio.easymoneyrewards.request.JsonApiRequest;
import com.loma.lomarewards1.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import net.adxmi.android.os.PointsManager;

import org.json.JSONObject;

public class RedeemActivity extends e {
    Toolbar toolbar;
    private static String TAG = RedeemActivity.class.getSimpleName();
    /**
     * Built once when the class loads, by appending the script name to AdKeys.apiUrl.
     */
    public static String redeemUrl = AdKeys.apiUrl + "rec_redeem.php";

    ListView listView;
    /**
     * Kept from onCreateOptionsMenu so the points item can be retitled after a redeem. It stays
     * null until that callback has run.
     */
    Menu menu;


    /**
     * Queues the request only when App reports a network; otherwise it shows a short toast and
     * nothing is sent. pointCost arrives both as an int, used here to spend points and build the
     * message, and as its decimal text in points, which is what the server receives.
     */
    private void sendRedeemRequest(final String userInput, final String deviceName, final String deviceMan, final String gift_name, final String amount, final int pointCost, final String points, final String CurrentDate) {
        App app = App.getInstance();
        if(app.isNetworkAvailable()){
            JsonApiRequest req = new JsonApiRequest(Request.Method.POST,
                    redeemUrl, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // A response whose "error" field is true stops here, before any points are
                    // spent. optBoolean returns false when the field is absent, so a reply without
                    // it is treated as success and leads to spendPoints.
                    if (response.optBoolean("error")) {
                        Toast.makeText(getApplicationContext(), R.string.error_data_loading, Toast.LENGTH_LONG).show();
                        return;
                    }

                    //successful redeemed? Spent points.
                    PointsManager.getInstance(RedeemActivity.this).spendPoints(pointCost);

                    final Dialog dialog = new Dialog(RedeemActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_layout);

                    // A transparent window background lets the layout draw its own shape instead
                    // of the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));

                    //Change title
                    dialog.findViewById(R.id.imgIcon).setVisibility(View.GONE);
                    ((TextView) dialog.findViewById(R.id.tvTitle)).setText("Great!!");
                        ((TextView) dialog.findViewById(R.id.tvMessage)).setText(pointCost+" Points Successfully Redeemed for " + amount);

                    // The balance is refetched and the menu title updated only when the user taps
                    // OK, so the title keeps the old value while this dialog is open.
                    dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //Fetch the points again and update title
                            App.getInstance().fetchPoints();
                            updatePointsTitle();

                            dialog.dismiss();
                        }
                    });

                    // Touches outside the dialog are ignored, so the OK button is the dialog's own
                    // way out.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Failures show Volley's error message and log it. No points are spent on this
                    // path.
                    Toast.makeText(getApplicationContext(), error.getMessage(),Toast.LENGTH_LONG).show();
                    Log.e("Profile", "Malformed JSON: \"" + error.getMessage() + "\"");
                }
            }){
                //Pass the redeem data
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it builds the POST body. For example, the second
                    // list row sends gift_name "Paypal", amount "$5 USD" and points "5000".
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("user_input", userInput);
                    params.put("deviceName", deviceName);
                    params.put("deviceMan", deviceMan);
                    params.put("gift_name", gift_name);
                    params.put("amount", amount);
                    params.put("points", points);
                    params.put("Current_Date", CurrentDate);
                    return params;
                }
            };
            // The request is queued on the app-wide queue, and the listeners above run later when
            // a response or error arrives.
            app.addToRequestQueue(req);
            }else{
            Toast.makeText(getApplicationContext(), R.string.msg_network_error, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Binds rows from the AdKeys arrays and maps each row position to a fixed reward name, point
     * cost, amount and prompt. The array order and this switch must match. Positions outside 0 to
     * 4 match no case and do nothing.
     */
    private void setupListView() {
        listView = (ListView) this.findViewById(R.id.listView);
        RewardAdapter adapter = new RewardAdapter(this, AdKeys.rewardTitles, AdKeys.rewardImages, AdKeys.rewardSubtitles);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping row 3 requires 4500 points and requests "$5 USD" under the
                // name "Amazon".
                switch (position) {
                    case 0:
                        confirmRedeem("Paypal", 1000, "$1 USD", "Enter your Paypal Email :");
                        break;
                    case 1:
                        confirmRedeem("Paypal", 5000, "$5 USD", "Enter your Paypal Email :");
                        break;
                    case 2:
                        confirmRedeem("Amazon", 1000, "$1 USD", "Enter your Amazon Email :");
                        break;
                    case 3:
                        confirmRedeem("Amazon", 4500, "$5 USD", "Enter your Amazon Email :");
                        break;
                    case 4:
                        confirmRedeem("Google Play", 4500, "$5 USD", "Enter your Google Play Email :");
                        break;
                }
            }
        });
    }

    /**
     * Updates the points title.
     */
    private void updatePointsTitle() {
        // Depends on menu having been set by onCreateOptionsMenu.
        menu.findItem(R.id.points).setTitle("Points :" + App.getInstance().getPoints());
    }

    /**
     * Picks one of two dialogs by comparing the current balance from App with pointCost. An equal
     * balance counts as enough, so exactly 1000 points can redeem a 1000-point reward. msg becomes
     * the title of the email dialog.
     */
    public void confirmRedeem(final String gift_name, final int pointCost, final String amount, String msg) {
        //check for a minimum points
        if (App.getInstance().getPoints() >= pointCost) {

            //we have enough points, redeem.
            final Dialog dialog = new Dialog(RedeemActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_layout_two);

            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));

            //Change title
            ((TextView) dialog.findViewById(R.id.tvTitle)).setText(msg);

            dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The email is checked before the dialog is dismissed, so an invalid entry
                    // shows a toast and leaves the dialog open for correction.
                    String user_input = ((EditText) dialog.findViewById(R.id.edtEmail)).getText().toString();
                    if (!new EmailValidator().isValidEmail(user_input)) {
                        Toast.makeText(getApplicationContext(), getText(R.string.error_email), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog closes right after the hand-off, and the outcome is reported
                    // later by sendRedeemRequest's listeners.
                    submitRedeem(user_input, gift_name, amount, pointCost);
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            //no enough points.
            final Dialog dialog = new Dialog(RedeemActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_layout);

            dialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));


            //Change title
            dialog.findViewById(R.id.imgIcon).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.tvTitle)).setText("Oops!");
            ((TextView) dialog.findViewById(R.id.tvMessage)).setText("You need more points");

            dialog.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Prepare the String and then call sendRedeemRequest
     */
    public void submitRedeem(String user_input, String gift_name, String amount, int pointCost) {
        // The device model and manufacturer from Build are sent along with the reward.
        String deviceName = Build.MODEL;
        String deviceMan = Build.MANUFACTURER;
        Calendar c = Calendar.getInstance();
        // Formats the date as a two-digit day, two-digit month and four-digit year joined by
        // hyphens, using the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String CurrentDate = df.format(c.getTime());
        // Holds the decimal text of pointCost, so 4500 becomes "4500".
        String points = "" + pointCost;

        //send request
        sendRedeemRequest(user_input,deviceName, deviceMan, gift_name, amount, pointCost, points, CurrentDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before the toolbar and list views can be found, which is
        // why setupListView runs last.
        setContentView(R.layout.activity_redeem);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar_redeem);
        a(toolbar);
        h().a(true);
        h().a("Redeem");

        setupListView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_redeem, menu);
        // Stored for updatePointsTitle. Returning true lets the menu be shown.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            // The points item only displays the balance, so a tap on it is consumed and nothing
            // else happens.
            case R.id.points:
                ret = true;
                break;
            // The home arrow ends this activity.
            case android.R.id.home:
                finish();
                ret = true;
                break;

            default:
                // Any other item is left to the superclass, and its result is returned.
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //Sets the points every time the menu is opened
        menu.findItem(R.id.points).setTitle("Points :" + App.getInstance().getPoints());
        // The title is refreshed each time the menu is prepared, which keeps it in step with App's
        // balance even when no redeem has happened.
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Adapter over three parallel arrays indexed by row position, where images holds drawable
     * resource ids. titles is passed to ArrayAdapter and sets the row count, so images and
     * subtitles must be at least as long.
     */
    class RewardAdapter extends ArrayAdapter<String> {
        Context context;
        int images[];
        String titles[];
        String subtitles[];

        public RewardAdapter(Context context, String itemList[], int images[], String subtitles[]) {
            super(context, R.layout.single_row, itemList);
            this.context = context;
            this.images = images;
            this.titles = itemList;
            this.subtitles = subtitles;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with attachToRoot false because the ListView adds the returned row itself.
            View row = inflater.inflate(R.layout.single_row, parent, false);

            ImageView myImage = (ImageView) row.findViewById(R.id.imageView);
            TextView myTitle = (TextView) row.findViewById(R.id.textView);
            TextView mySubtitle = (TextView) row.findViewById(R.id.textView2);

            // The same position indexes all three arrays, so one row shows the matching image,
            // title and subtitle.
            myImage.setImageResource(images[position]);
            myTitle.setText(titles[position]);
            mySubtitle.setText(subtitles[position]);

            return row;
        }
    }
}
