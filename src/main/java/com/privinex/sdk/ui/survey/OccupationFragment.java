/*
 * Asks the primary-occupation question by opening AnswersListActivity with the option list and
 * taking the picked position back in onActivityResult. onCreate loads the options from a
 * string-array resource and the question text from the "questions_list" argument at position 5,
 * which the constructor sets. onCreateView then shows them, and the answer button shows the stored
 * choice whenever the profile's occupationIndex is not -1. The picked position is written to the
 * shared RestClient profile, and the answer list receives that same value as the preselected
 * answer.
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

public class OccupationFragment extends ProfileQuestionFragment {

    /**
     * Kept as fields because onActivityResult updates both after the view has been built.
     */
    private Button continueButton;
    private Button answerButton;

    /**
     * Empty constructor
     */
    public OccupationFragment() {
        // Position of this question's text in the "questions_list" argument read in onCreate.
        questionsListIndex = 5;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.adscend_fragment_primary_occupation, container, false);

        TextView questionNoTv = (TextView) view.findViewById(R.id.adscend_fragment_primary_occupation_questionno);
        questionNoTv.setText(String.format(questionFormat, questionIndex - 1));

        TextView questionTv = (TextView) view.findViewById(R.id.adscend_fragment_primary_occupation_question);
        questionTv.setText(questionText);

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_primary_occupation_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });
        Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_primary_occupation_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        answerButton = (Button) view.findViewById(R.id.adscend_fragment_primary_occupation_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                // The options are passed as a fresh ArrayList because putStringArrayListExtra
                // needs that type and answerOptions is declared as a List.
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answerOptions));
                intent.putExtra("question", questionText);
                // Passes the current occupationIndex, which the check below treats as no choice
                // when it is -1, so the list can mark the current answer.
                intent.putExtra("selected_answer", RestClient.getProfile().occupationIndex);
                // Request code 50 is matched in onActivityResult; calling startActivityForResult
                // on the fragment routes the result back here.
                startActivityForResult(intent, 50);
            }
        });

        if (RestClient.getProfile().occupationIndex != -1) {
            answerButton.setText(answerOptions.get(RestClient.getProfile().occupationIndex));
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // The picked value is used directly as an index into answerOptions, so it must lie
            // within the list; for example, 0 selects the first option.
            int picked = data.getExtras().getInt("selected_answer");
            answerButton.setText(answerOptions.get(picked));
            RestClient.getProfile().occupationIndex = picked;
            continueButton.setEnabled(true);
            // The answer text turns black once a choice exists.
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(tag, "user made a choice: " + picked);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick leaves the profile, the button text and Continue unchanged.
            Log.d(tag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] options = getResources().getStringArray(R.array.survey_primary_occupation);
            answerOptions = new ArrayList<>(Arrays.asList(options));
            // Reading position 5 requires a "questions_list" of at least six entries.
            questionText = getArguments().getStringArrayList("questions_list").get(questionsListIndex);
        }
    }

}
