/*
 * Shows the highest education profile question with options from
 * R.array.survey_profile_highest_education. The answer button starts AnswersListActivity with
 * those options, and onActivityResult receives the chosen position. That position is stored in
 * highestEducationIndex on the RestClient instance, where -1 means unanswered. onCreateView reads
 * the stored index each time the view is built, to label the answer button or to keep Continue
 * disabled. The Continue and Previous buttons report questionIndex to the listener to move the
 * survey.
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
 * Fragment to display the User Profile question about the highest education
 */

public class HighestEducationFragment extends ProfileQuestionFragment {

    private Button answerButton;
    private Button continueButton;

    public HighestEducationFragment() {
        // Index 1 makes onCreate read the second entry of "questions_list" as the question text.
        questionsListIndex = 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_highest_education, container, false);

        TextView questionNoTextView = (TextView)view.findViewById(R.id.adscend_fragment_highest_education_questionno);
        // The label uses questionIndex minus one; an index of 2 passes 1 to questionFormat.
        questionNoTextView.setText(String.format(questionFormat, questionIndex-1));

        TextView questionTextView = (TextView)view.findViewById(R.id.adscend_fragment_highest_education_question);
        questionTextView.setText(questionText);

        continueButton = (Button)view.findViewById(R.id.adscend_fragment_highest_education_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button previousButton = (Button)view.findViewById(R.id.adscend_fragment_highest_education_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        answerButton = (Button) view.findViewById(R.id.adscend_fragment_highest_education_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(getActivity(), AnswersListActivity.class);

                // Pass the data and the current choice index to the activity
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answerOptions));
                intent.putExtra("question", questionText);
                // Sending the stored index, which is -1 if none, lets the list preselect the
                // current answer. Request code 50 is what onActivityResult checks for.
                intent.putExtra("selected_answer", RestClient.getInstance().highestEducationIndex);

                startActivityForResult(intent, 50);
            }
        });

        // If the user has already answered this question, recall their selected answer
        if (RestClient.getInstance().highestEducationIndex != -1) {
            // The stored index is a position in answerOptions, so the options array must keep the
            // order it had when the answer was saved.
            answerButton.setText(answerOptions.get(RestClient.getInstance().highestEducationIndex));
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
            // The returned value indexes answerOptions directly and must be in range.
            final int result = data.getExtras().getInt("selected_answer");
            answerButton.setText(answerOptions.get(result));
            RestClient.getInstance().highestEducationIndex = result;
            // Once a choice is returned, the question counts as answered and Continue is turned
            // on.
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
        // Nothing is loaded without arguments, yet onCreateView still reads answerOptions and
        // questionText.
        if (getArguments() != null) {
            questionIndex = this.getArguments().getInt("index");

            String[] answers = getResources().getStringArray(R.array.survey_profile_highest_education);
            answerOptions = new ArrayList<>(Arrays.asList(answers));

            questionText = getArguments().getStringArrayList("questions_list").get(questionsListIndex);
        }
    }
}
