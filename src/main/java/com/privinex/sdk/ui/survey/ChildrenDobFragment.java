/*
 * Shows the children profile question, where the user picks an answer in AnswersListActivity and
 * then, unless the last option was picked, a child's date of birth from a DatePickerDialog. Both
 * values are kept on the RestClient instance: childrenAnswerIndex, which is -1 when unanswered,
 * and childDob. onCreateView rebuilds the screen from them each time it is shown. onCreate must
 * run first to load answerOptions and questionText. onActivityResult clears any stored date
 * whenever a new answer arrives, and setDate is the only place a date is stored. Continue is
 * enabled when a date is stored or the last answer is chosen.
 */
package com.privinex.sdk.ui.survey;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.ui.AnswersListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment to display the User Profile question about children
 */

public class ChildrenDobFragment extends ProfileQuestionFragment {

    private TextView dobText;
    private TextView dobButton;
    private View dobUnderline;

    private Button answerButton;
    private Button continueButton;
    /**
     * Holds the date used by the picker. It starts at the current time, is moved to a stored
     * childDob in onCreateView, and receives each picked day in setDate, so reopening the dialog
     * starts on the last chosen date.
     */
    Calendar calendar = Calendar.getInstance();

    public ChildrenDobFragment() {
        // Selects which entry of the "questions_list" argument onCreate reads as questionText; 8
        // picks the ninth entry. It must be set here because onCreate runs after the constructor.
        questionsListIndex = 8;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_how_children, container, false);

        TextView questionNoTextView = (TextView)view.findViewById(R.id.adscend_fragment_how_children_questionno);
        // The number shown is one less than questionIndex, so a fragment created with index 3
        // passes 2 to questionFormat.
        questionNoTextView.setText(String.format(questionFormat, questionIndex-1));

        TextView questionTextView = (TextView)view.findViewById(R.id.adscend_fragment_how_children_question);
        questionTextView.setText(questionText);

        dobText = (TextView)view.findViewById(R.id.adscend_fragment_how_children_dob);
        dobButton = (Button)view.findViewById(R.id.adscend_fragment_how_children_dob_btn);
        dobUnderline = view.findViewById(R.id.adscend_fragment_how_children_dob_underline);

        continueButton = (Button)view.findViewById(R.id.adscend_fragment_how_children_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button previousButton = (Button)view.findViewById(R.id.adscend_fragment_how_children_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        answerButton = (Button) view.findViewById(R.id.adscend_fragment_how_children_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AnswersListActivity.class);

                // Pass the data and the current choice index to the activity
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answerOptions));
                intent.putExtra("question", questionText);
                // The stored index, or -1 when nothing was chosen, tells the list which option to
                // preselect. The reply comes back in onActivityResult under request code 50.
                intent.putExtra("selected_answer", RestClient.getInstance().childrenAnswerIndex);

                startActivityForResult(intent, 50);
            }
        });

        dobButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the calendar's current day and reports the pick to
                // dateSetListener, which hands it to setDate.
                new DatePickerDialog(getContext(), R.style.ADDialogTheme, dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // If the user has already answered this question, recall their selected answer
        if (RestClient.getInstance().childrenAnswerIndex != -1) {
            answerButton.setText(answerOptions.get(RestClient.getInstance().childrenAnswerIndex));
            // The last option needs no date, so the whole date row is hidden for it; any other
            // recalled answer shows the row.
            if (RestClient.getInstance().childrenAnswerIndex == answerOptions.size()-1) {
                dobButton.setVisibility(View.GONE);
                dobText.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            } else {
                dobButton.setVisibility(View.VISIBLE);
                dobText.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            }
        }
        // If the user has not, disable the continue button and set the light text color
        else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_text_color));
            dobButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_text_color));
        }

        // This block runs after the answer block and overrides its Continue state: a stored date
        // enables it, and without a date it is enabled only if the last answer, which needs none, is chosen.
        if (RestClient.getInstance().childDob != null) {
            continueButton.setEnabled(true);
            final Date dob = RestClient.getInstance().childDob;
            // Loading the stored date into calendar before calling setDate also makes the picker
            // reopen on that day. setDate then writes the same date back to childDob and sets the
            // button text.
            calendar.setTime(dob);

            setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            continueButton.setEnabled(false);
            dobButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_text_color));

            if (RestClient.getInstance().childrenAnswerIndex == answerOptions.size()-1) {
                continueButton.setEnabled(true);
            }
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If user returned a choice
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // The returned index is used directly as a position in answerOptions, so it must fall
            // inside the list passed as "data_source".
            final int result = data.getExtras().getInt("selected_answer");
            answerButton.setText(answerOptions.get(result));
            RestClient.getInstance().childrenAnswerIndex = result;
            answerButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));

            // A new answer discards any earlier date and restores the placeholder text, so a date
            // chosen under one answer is not carried over to another.
            RestClient.getInstance().childDob = null;
            dobButton.setText(getResources().getString(R.string.date_completed));
            dobButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_text_color));

            // If the last option is selected, the date picker is hidden
            if (result == answerOptions.size() - 1) {
                continueButton.setEnabled(true);
                dobButton.setVisibility(View.GONE);
                dobText.setVisibility(View.GONE);
                dobUnderline.setVisibility(View.GONE);
            } else {
                // Every other answer requires a date, so Continue stays off until setDate runs.
                continueButton.setEnabled(false);
                dobButton.setVisibility(View.VISIBLE);
                dobText.setVisibility(View.VISIBLE);
                dobUnderline.setVisibility(View.VISIBLE);
            }

            Log.d(tag, "user made a choice: " + result);
        }
        // If user pressed back
        else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(tag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments none of these fields are set here, yet onCreateView reads
        // answerOptions and questionText regardless.
        if (getArguments() != null) {
            questionIndex = this.getArguments().getInt("index");

            String[] answers = getResources().getStringArray(R.array.survey_profile_children_answers);
            answerOptions = new ArrayList<>(Arrays.asList(answers));

            // questionsListIndex was fixed in the constructor, so this reads entry 8 of the list.
            questionText = getArguments().getStringArrayList("questions_list").get(questionsListIndex);
        }
    }

    /**
     * This listener is created with the fragment, so it already exists when the date button's
     * click handler passes it to the dialog.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            setDate(year, monthOfYear, dayOfMonth);
        }
    };

    private void setDate(final int year, final int month, final int day) {
        // The pattern is fixed to Locale.US so the month/day/two-digit-year layout does not change
        // with the device locale. Calendar months count from 0, so month 0 prints as 01.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        dobButton.setText(sdf.format(calendar.getTime()));

        // getTime() is read after all three set calls, so the stored Date is the picked day with
        // whatever time of day the calendar already held.
        RestClient.getInstance().childDob = calendar.getTime();
        continueButton.setEnabled(true);
        dobButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));
    }

}
