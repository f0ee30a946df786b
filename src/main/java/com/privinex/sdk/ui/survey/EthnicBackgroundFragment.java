/*
 * Shows the ethnic background profile question. Tapping the answer button opens
 * AnswersListActivity with the options from R.array.survey_profile_ethnic_answers, and the chosen
 * index comes back through onActivityResult. The choice is kept in ethnicIndex on the RestClient
 * instance, with -1 meaning unanswered, so onCreateView can show an earlier answer whenever the
 * page is rebuilt. Continue and Previous pass questionIndex to the listener to move through the
 * survey. Continue is disabled while no answer is stored.
 */
package com.privinex.sdk.ui.survey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.ui.AnswersListActivity;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Fragment to display the User Profile question about ethnic background
 */

public class EthnicBackgroundFragment extends ProfileQuestionFragment {

    private Button answerButton;
    private Button continueButton;

    public EthnicBackgroundFragment() {
        // onCreate uses this to read the tenth entry (index 9) of the "questions_list" argument as
        // the page's question text.
        questionsListIndex = 9;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_ethnic_background, container, false);

        TextView questionNoTextView = (TextView)view.findViewById(R.id.adscend_fragment_ethnic_background_questionno);
        // As in the other profile questions, the shown number is questionIndex minus one.
        questionNoTextView.setText(String.format(questionFormat, questionIndex-1));

        TextView questionTextView = (TextView)view.findViewById(R.id.adscend_fragment_ethnic_background_question);
        questionTextView.setText(questionText);

        continueButton = (Button)view.findViewById(R.id.adscend_fragment_ethnic_background_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button previousButton = (Button)view.findViewById(R.id.adscend_fragment_ethnic_background_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(questionIndex);
            }
        });
        answerButton = (Button) view.findViewById(R.id.adscend_fragment_ethnic_background_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AnswersListActivity.class);

                // Pass the data and the current choice index to the activity
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answerOptions));
                intent.putExtra("question", questionText);
                // The stored index, or -1 when none, tells the list which option to preselect.
                // Request code 50 routes the reply to onActivityResult.
                intent.putExtra("selected_answer", RestClient.getInstance().ethnicIndex);

                startActivityForResult(intent, 50);
            }
        });

        // If the user has already answered this question, recall their selected answer
        if (RestClient.getInstance().ethnicIndex != -1) {
            // With an answer stored, Continue and the text color are left as the layout defines
            // them.
            answerButton.setText(answerOptions.get(RestClient.getInstance().ethnicIndex));
        }
        // If the user has not, disable the continue button and set the light text color
        else {
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.light_text_color));
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // If user returned a choice
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // The returned index is used directly as a position in answerOptions, so it must fit
            // the list sent as "data_source".
            final int result = data.getExtras().getInt("selected_answer");
            answerButton.setText(answerOptions.get(result));
            RestClient.getInstance().ethnicIndex = result;
            // Any returned choice completes this question, so Continue is enabled with no further
            // check.
            continueButton.setEnabled(true);

            answerButton.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.black));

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
        // The fields are filled only when arguments exist, but onCreateView uses answerOptions and
        // questionText without checking them.
        if (getArguments() != null) {
            questionIndex = this.getArguments().getInt("index");

            String[] answers = getResources().getStringArray(R.array.survey_profile_ethnic_answers);
            answerOptions = new ArrayList<>(Arrays.asList(answers));

            questionText = getArguments().getStringArrayList("questions_list").get(questionsListIndex);
        }
    }
}
