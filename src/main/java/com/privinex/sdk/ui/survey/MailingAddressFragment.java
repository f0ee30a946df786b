package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;

public class MailingAddressFragment extends ProfileQuestionFragment {

    /**
     * Empty constructor
     */
    public MailingAddressFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.adscend_fragment_mailing_address, container, false);

        TextView questionNoTv = (TextView) view.findViewById(R.id.adscend_fragment_mailing_address_questionno);
        // The label shows questionIndex minus one, so an index of 5 reads "Question 4 of 17" with
        // the inherited format.
        questionNoTv.setText(String.format(questionFormat, questionIndex - 1));

        final TextInputEditText address1Input = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_address_input_1);
        final TextInputEditText address2Input = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_address_input_2);
        final TextInputEditText cityInput = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_address_city);
        final TextInputEditText stateInput = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_address_state);
        final TextInputEditText zipInput = (TextInputEditText) view.findViewById(R.id.adscend_fragment_mailing_zip_state);

        final Button continueButton = (Button) view.findViewById(R.id.adscend_fragment_mailing_address_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are stored exactly as typed, with nothing trimmed. The profile is updated
                // before onNextQuestion so the next step already sees the new address.
                RestClient.getProfile().address1 = address1Input.getText().toString();
                RestClient.getProfile().address2 = address2Input.getText().toString();
                RestClient.getProfile().city = cityInput.getText().toString();
                RestClient.getProfile().state = stateInput.getText().toString();
                RestClient.getProfile().zip = zipInput.getText().toString();
                listener.onNextQuestion(questionIndex);
            }
        });
        Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_mailing_address_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed length is tested, so a field holding only spaces counts as empty: "  "
                // trims to length 0 and disables Continue.
                if (address1Input.getText().toString().trim().length() > 0
                        && cityInput.getText().toString().trim().length() > 0
                        && stateInput.getText().toString().trim().length() > 0
                        && zipInput.getText().toString().trim().length() > 0) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }
        };

        // address2Input gets no watcher because it plays no part in the enable rule.
        address1Input.addTextChangedListener(textWatcher);
        cityInput.addTextChangedListener(textWatcher);
        zipInput.addTextChangedListener(textWatcher);
        stateInput.addTextChangedListener(textWatcher);

        // The watchers are attached before the stored values are written, so these setText calls
        // run the check as well; for a profile with no city, Continue stays disabled.
        address1Input.setText(RestClient.getProfile().address1);
        address2Input.setText(RestClient.getProfile().address2);
        cityInput.setText(RestClient.getProfile().city);
        stateInput.setText(RestClient.getProfile().state);
        zipInput.setText(RestClient.getProfile().zip);


        // Applies the same four-field rule once more after all five fields are filled, giving the
        // button its final state for the restored values.
        if (address1Input.getText().toString().trim().length() > 0
                && cityInput.getText().toString().trim().length() > 0
                && stateInput.getText().toString().trim().length() > 0
                && zipInput.getText().toString().trim().length() > 0) {
            continueButton.setEnabled(true);
        } else {
            continueButton.setEnabled(false);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, questionIndex keeps its default of 0.
            questionIndex = getArguments().getInt("index");
        }
    }
}
