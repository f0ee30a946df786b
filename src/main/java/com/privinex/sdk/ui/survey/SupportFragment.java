/*
 * Builds a support form whose visible sections depend on the chosen subject and on a yes/no
 * answer, validates the visible fields, and posts them as a SurveySubmission through RestClient.
 * onCreateView binds every view field and wires the listeners. onItemSelected hides every optional
 * section and then reopens the ones that belong to the chosen position, and the radio listener
 * shows or hides the offer name, date and message sections. The shared calendar is written by the
 * date picker and read again at send time, so the date that is sent is the one last picked. A 201
 * reply shows a confirmation and clears the form, while a failure shows a connection dialog.
 */
package com.privinex.sdk.ui.survey;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.rest.client.ResponseCallback;
import com.privinex.sdk.rest.model.SurveySubmission;
import com.privinex.sdk.util.LogTags;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * this fragment shows a form for the user to complete in order to report
 * a problem or inquiry about a completed offer
 */

public class SupportFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    private final String logTag = LogTags.makeLogTag(getClass().getSimpleName());
    private EditText nameInput;
    private EditText emailInput;
    private EditText messageInput;
    private EditText offerNameInput;
    private TextInputLayout messageInputLayout;
    private TextInputLayout offerNameLayout;
    private RadioButton yesRadio;
    private RadioButton noRadio;
    private TextView unableText;
    private Button sendButton;
    private ViewGroup twentyFourHoursRoot;
    private Spinner subjectSpinner;
    private TextView whatDateCompletedText;
    private TextInputLayout messageLayout;
    private Button offerDateButton;
    /**
     * Holds the offer completion date and starts at the current time. dateSetListener writes it,
     * and it is read both when the picker opens, so a reopened picker starts at the last chosen
     * date, and when the form is sent.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * try to focus and show keyboard on input
     *
     * @param editText the edit text to focus on
     */
    private void focusInput(EditText editText)
    {
        // Touch-mode focusability is enabled first because requestFocus does nothing in touch mode
        // for a view that lacks it. SHOW_IMPLICIT then asks for the soft keyboard without forcing
        // it open.
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
    /**
     * Lets hosting code move focus to the name field; it needs onCreateView to have run, since
     * that is where nameInput is bound.
     */
    public void focusNameInput() {
        focusInput(nameInput);
    }

    /**
     * create and show the form-sent confirmation dialog
     */
    private void showMessageSentDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.b(R.string.your_inquiry)
                .a(R.string.msg_sent);
        builder.a(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.b();
        // The reply can arrive after the user has left, so the dialog is not shown on an activity
        // that is already finishing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }
    /**
     * create and show an alert dialog to notify user that sending the message
     * failed, asking to check the connection
     */
    private void showNoConnectionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.b(R.string.check_internet)
                .a(R.string.no_connection);
        builder.a(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.b();
        // Same guard as the sent dialog: a failure reply arriving while the activity finishes
        // shows nothing.
        if (!getActivity().isFinishing()) {
            dialog.show();
        }
    }
    /**
     * Returns the form to its starting state: it empties the text fields and restores the date
     * button's placeholder text and black colour, which undoes the red prompt that validateForm
     * may have set. It then unchecks both radio buttons and selects the first subject.
     */
    public void resetForm() {
        nameInput.setText("");
        emailInput.setText("");
        messageInput.setText("");
        offerNameInput.setText("");

        offerDateButton.setText(getResources().getString(R.string.date_completed));
        offerDateButton.setTextColor(getResources().getColor(android.R.color.black));

        ((RadioGroup) getView().findViewById(R.id.fragment_support_radiogroup)).clearCheck();
        subjectSpinner.setSelection(0);
    }
    /**
     * Checks name, email, date, offer name and message in that order and returns false at the
     * first failure, after showing that field's error and focusing it. It returns true only when
     * every check passes. A field that passes has its error cleared, so a fixed mistake stops
     * being shown on the next attempt.
     */
    private boolean validateForm() {
        TextInputLayout nameLayout = (TextInputLayout) getView().findViewById(R.id.fragment_support_name_layout);
        if (TextUtils.isEmpty(nameInput.getText().toString())) {
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(getResources().getString(R.string.name_required));
            focusInput(nameInput);
            return false;
        }
        nameLayout.setErrorEnabled(false);

        TextInputLayout emailLayout = (TextInputLayout) getView().findViewById(R.id.fragment_support_email_layout);
        if (TextUtils.isEmpty(emailInput.getText().toString())) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getResources().getString(R.string.email_required));
            focusInput(emailInput);
            return false;
        }
        emailLayout.setErrorEnabled(false);
        // The pattern check runs only after the empty check, so an empty email gets the required
        // message rather than the invalid-format one.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getResources().getString(R.string.valid_email_required));
            focusInput(emailInput);
            return false;
        }
        emailLayout.setErrorEnabled(false);

        // A date is required only while the date button is shown, which happens after a yes
        // answer. An unpicked date is recognised because the button still shows its placeholder or
        // the red prompt this check writes, so pressing Send again keeps failing until a date has
        // been picked.
        if (offerDateButton.getVisibility() == View.VISIBLE) {
            String dateText = offerDateButton.getText().toString();
            if (dateText.equals(getResources().getString(R.string.date_completed)) || dateText.equals("Please tap here to select date")) {
                offerDateButton.setText("Please tap here to select date");
                offerDateButton.setTextColor(Color.parseColor("#FF0000"));
                offerDateButton.requestFocus();
                return false;
            }
        }

        // The offer name is required only while its layout is visible; in every other case its
        // error is cleared.
        if (TextUtils.isEmpty(offerNameInput.getText().toString()) && offerNameLayout.getVisibility() == View.VISIBLE) {
            offerNameLayout.setErrorEnabled(true);
            offerNameLayout.setError(getResources().getString(R.string.offer_name_required));
            focusInput(offerNameInput);
            return false;
        }
        offerNameLayout.setErrorEnabled(false);

        // The message is checked whether or not it is visible; in this file the send button is
        // only made visible together with the message layout.
        if (TextUtils.isEmpty(messageInput.getText().toString())) {
            messageInputLayout.setErrorEnabled(true);
            messageInputLayout.setError(getResources().getString(R.string.message_required));
            focusInput(messageInput);
            return false;
        }
        messageInputLayout.setErrorEnabled(false);

        return true;
    }

    /**
     * Stores the picked day in calendar and shows it on the button as MM/dd/yy. monthOfYear is
     * zero-based like Calendar.MONTH, so monthOfYear 2 with dayOfMonth 5 shows as 03/05 followed
     * by the two-digit year. The black colour replaces the red prompt, and focus moves on to the
     * offer name.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy", Locale.US);

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            offerDateButton.setText(simpleDateFormat.format(calendar.getTime()));
            offerDateButton.setTextColor(getResources().getColor(android.R.color.black));
            focusInput(offerNameInput);
        }
    };

    public static SupportFragment newInstance() {
        return new SupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.adscend_fragment_support, container, false);

        nameInput = (EditText) rootView.findViewById(R.id.fragment_support_name_input);
        emailInput = (EditText) rootView.findViewById(R.id.fragment_support_email_input);
        messageInput = (EditText) rootView.findViewById(R.id.fragment_support_message_input);
        messageLayout = (TextInputLayout) rootView.findViewById(R.id.fragment_support_message_layout);
        twentyFourHoursRoot = (ViewGroup) rootView.findViewById(R.id.fragment_support_24hrs_root);
        yesRadio = (RadioButton) rootView.findViewById(R.id.fragment_support_yes_radiobtn);
        noRadio = (RadioButton) rootView.findViewById(R.id.fragment_support_no_radiobtn);
        unableText = (TextView) rootView.findViewById(R.id.fragment_support_unable_text);
        offerNameLayout = (TextInputLayout) rootView.findViewById(R.id.fragment_support_offername_layout);
        offerNameInput = (EditText) rootView.findViewById(R.id.fragment_support_offername_input);
        // Uses the same id as messageLayout, so both fields refer to one view: visibility is
        // switched through one of them and errors through the other.
        messageInputLayout = (TextInputLayout) rootView.findViewById(R.id.fragment_support_message_layout);
        whatDateCompletedText = (TextView) rootView.findViewById(R.id.fragment_support_what_date_completed);

        subjectSpinner = (Spinner) rootView.findViewById(R.id.fragment_support_subject_spinner);
        // The fragment handles spinner selections itself; onItemSelected decides which sections
        // are shown for each subject.
        subjectSpinner.setOnItemSelectedListener(this);
        ArrayAdapter<CharSequence> subjectsAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.support_subjects, android.R.layout.simple_spinner_dropdown_item);

        subjectsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subjectSpinner.setAdapter(subjectsAdapter);

        sendButton = (Button) rootView.findViewById(R.id.fragment_support_send_btn);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean valid = validateForm();
                if (valid) {
                    SurveySubmission submission = new SurveySubmission();
                    submission.name = nameInput.getText().toString();
                    // The subject is sent as its spinner position in string form, for example "2"
                    // for the third entry, so the order of support_subjects fixes the ids the
                    // server receives.
                    submission.subjectId = subjectSpinner.getSelectedItemPosition() + "";
                    submission.email = emailInput.getText().toString();
                    submission.message = messageInput.getText().toString();

                    // Hidden sections are sent as null instead of whatever text they still hold.
                    if (offerNameLayout.getVisibility() == View.VISIBLE) {
                        submission.offerName = offerNameInput.getText().toString();
                    } else submission.offerName = null;

                    if (offerDateButton.getVisibility() == View.VISIBLE) {
                        // The sent date is built from calendar in yyyy-MM-dd form, which differs
                        // from the MM/dd/yy shown on the button; a button showing 03/05 sends the
                        // four-digit year followed by -03-05.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        submission.completedAt = simpleDateFormat.format(calendar.getTime());
                        Log.d(logTag, "completed at: " + submission.completedAt);
                    } else submission.completedAt = null;

                    Log.d(logTag, "SENT: " + submission.toString());
                    // The publisher, adwall and sub ids are read from RestClient's static fields
                    // at the moment of sending.
                    RestClient.getInstance().sendSupportMessage(submission, RestClient.publisherId, RestClient.adwallId, RestClient.subId,  new ResponseCallback() {
                        @Override
                        public void onSuccess(int code, Object response) {
                            // Only 201 counts as sent; any other success code leaves the form
                            // filled and shows no dialog, as does a reply after the page was left.
                            if (code == 201 && isAdded()) {
                                showMessageSentDialog();
                                resetForm();
                            }
                        }
                        @Override
                        public void onFailure(int code, Object response) {
                            // The dialog needs an attached fragment, but the failure is logged
                            // either way.
                            if (isAdded()) showNoConnectionDialog();
                            Log.d(logTag, "Message sending failed: onFailure()");
                        }
                    });
                }
            }
        });

        // The send listener created above reads offerDateButton only when it is clicked, and by
        // then this assignment has already run.
        offerDateButton = (Button) rootView.findViewById(R.id.fragment_support_offer_date);
        // show the selected date without the button's all-caps transformation
        offerDateButton.setTransformationMethod(null);
        offerDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at calendar's current value, which is either the last picked
                // date or the time the fragment was created.
                new DatePickerDialog(getActivity(), R.style.ADDialogTheme, dateSetListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // A yes answer shows the offer name, date, message and send sections and focuses the date
        // button. A no answer hides them and shows the unable notice, which leaves the form with
        // no way to send. A click is acted on only when it leaves its button checked.
        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is the button now checked?
                boolean checked = ((RadioButton) v).isChecked();
                if (v.getId() == R.id.fragment_support_yes_radiobtn && checked) {
                    unableText.setVisibility(View.GONE);
                    sendButton.setVisibility(View.VISIBLE);
                    messageLayout.setVisibility(View.VISIBLE);
                    offerNameLayout.setVisibility(View.VISIBLE);
                    offerDateButton.setVisibility(View.VISIBLE);
                    whatDateCompletedText.setVisibility(View.VISIBLE);
                    offerDateButton.requestFocus();
                }
                else if (v.getId() == R.id.fragment_support_no_radiobtn && checked) {
                    unableText.setVisibility(View.VISIBLE);
                    sendButton.setVisibility(View.GONE);
                    messageLayout.setVisibility(View.GONE);
                    offerNameLayout.setVisibility(View.GONE);
                    offerDateButton.setVisibility(View.GONE);
                    whatDateCompletedText.setVisibility(View.GONE);
                }
            }
        };
        yesRadio.setOnClickListener(radioListener);
        noRadio.setOnClickListener(radioListener);

        return rootView;
    }

    /**
     * when the user picks a subject in the spinner, show the form parts
     * that belong to that selection
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((RadioGroup) getView().findViewById(R.id.fragment_support_radiogroup)).clearCheck();
        // Everything optional is hidden first and the chosen position then reopens its part.
        // Position 1 shows only the 24-hour question, whose radio answer controls the rest.
        // Positions 2 and 3 show the message and send button at once. Any other position leaves
        // everything hidden. Errors are cleared so an old validation message does not come back
        // when a section reappears.
        offerNameLayout.setVisibility(View.GONE);
        sendButton.setVisibility(View.GONE);
        unableText.setVisibility(View.GONE);
        twentyFourHoursRoot.setVisibility(View.GONE);
        messageLayout.setVisibility(View.GONE);
        offerDateButton.setVisibility(View.GONE);
        whatDateCompletedText.setVisibility(View.GONE);
        messageInputLayout.setErrorEnabled(false);
        offerNameLayout.setErrorEnabled(false);
        if (position == 1) {
            messageLayout.setVisibility(View.GONE);
            twentyFourHoursRoot.setVisibility(View.VISIBLE);
        }
        else if (position == 2 || position == 3) {
            messageLayout.setVisibility(View.VISIBLE);
            twentyFourHoursRoot.setVisibility(View.GONE);
            sendButton.setVisibility(View.VISIBLE);
            focusInput(messageInput);
        }
    }
    /**
     * No section changes when the spinner has no selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
