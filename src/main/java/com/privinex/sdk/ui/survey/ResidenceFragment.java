/*
 * Asks the residence question as a radio group whose labels come from a string-array resource, one
 * option per child in order. Clicking a radio button stores that child's position as
 * residenceIndex in the shared RestClient profile and enables Continue. When the view is built,
 * the child matching the stored index is checked and Continue is enabled. The question text comes
 * from the "questions_list" argument at position 3.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;

import java.util.ArrayList;
import java.util.Arrays;

public class ResidenceFragment extends ProfileQuestionFragment {

    private Button continueButton;

    /**
     * Empty constructor
     */
    public ResidenceFragment() {
        // Position of this question's text in the "questions_list" argument read in onCreate.
        questionsListIndex = 3;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.adscend_fragment_residence, container, false);

        TextView questionNoTv = (TextView) view.findViewById(R.id.adscend_fragment_residence_questionno);
        questionNoTv.setText(String.format(questionFormat, questionIndex - 1));

        TextView questionTv = (TextView) view.findViewById(R.id.adscend_fragment_residence_question);
        questionTv.setText(questionText);

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_residence_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });
        Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_residence_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        final RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.adscend_fragment_residence_radiogroup);

        View.OnClickListener radioListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each child of the group must be a RadioButton, matching the cast in the setup
                // loop below.
                RadioButton wasClicked = (RadioButton) view;
                if (wasClicked.isChecked()) {
                    // indexOfChild yields the same position used for the labels, so the child at
                    // position 2 stores 2 and carries answerOptions.get(2).
                    RestClient.getProfile().residenceIndex = radioGroup.indexOfChild(wasClicked);
                }
                // Continue is enabled on any radio click.
                continueButton.setEnabled(true);
            }
        };

        // Disabled first so that a stored index matching no child leaves Continue off after the
        // loop.
        continueButton.setEnabled(false);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {

            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            // answerOptions must hold at least as many entries as the group has children.
            radioButton.setText(answerOptions.get(i));
            radioButton.setOnClickListener(radioListener);

            if (RestClient.getProfile().residenceIndex == i) {
                radioButton.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] options = getResources().getStringArray(R.array.survey_profile_residence);
            answerOptions = new ArrayList<>(Arrays.asList(options));
            // Reading position 3 requires a "questions_list" of at least four entries.
            questionText = getArguments().getStringArrayList("questions_list").get(questionsListIndex);
        }
    }

}
