/*
 * Shows the Hispanic descent profile question as a RadioGroup rather than a separate answer list.
 * onCreateView labels each radio button from answerOptions by position and checks the one matching
 * hispanicIndex on the RestClient instance. A click on a checked button stores that button's
 * position in the group as the new answer. Continue starts disabled and is enabled once a stored
 * or clicked answer exists.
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

/**
 * Fragment to display the User Profile question about Hispanic descent
 */

public class HispanicDescentFragment extends ProfileQuestionFragment {

    private Button continueButton;
    public HispanicDescentFragment() {
        // onCreate reads entry 6, the seventh, of "questions_list" as this page's question text.
        questionsListIndex = 6;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_hispanic_descent, container, false);

        TextView questionNoTextView = (TextView)view.findViewById(R.id.adscend_fragment_hispanic_descent_questionno);
        questionNoTextView.setText(String.format(questionFormat, questionIndex-1));

        TextView questionTextView = (TextView)view.findViewById(R.id.adscend_fragment_hispanic_descent_question);
        questionTextView.setText(questionText);

        continueButton = (Button)view.findViewById(R.id.adscend_fragment_hispanic_descent_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNextQuestion(questionIndex);
            }
        });

        Button previousButton = (Button)view.findViewById(R.id.adscend_fragment_hispanic_descent_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        final RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.adscend_fragment_hispanic_descent_radiogroup);

        // The answer is the clicked button's position among the group's children, which matches
        // the answerOptions position it was labelled from.
        View.OnClickListener checkListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((RadioButton)view).isChecked()) {
                    RestClient.getInstance().hispanicIndex = radioGroup.indexOfChild((RadioButton)view);
                    continueButton.setEnabled(true);
                }
            }
        };

        // Set the answer texts and click listeners on the radio buttons
        continueButton.setEnabled(false);

        // Each child is cast to RadioButton, and answerOptions needs at least as many entries as
        // the group has children or get(i) fails.
        for(int i=0; i<radioGroup.getChildCount(); i++) {
            RadioButton iButton = (RadioButton)radioGroup.getChildAt(i);
            iButton.setText(answerOptions.get(i));
            iButton.setOnClickListener(checkListener);

            // Checking with setChecked does not call the click listener, so restoring the stored
            // answer does not write hispanicIndex again.
            if (RestClient.getInstance().hispanicIndex == i) {
                iButton.setChecked(true);
                continueButton.setEnabled(true);
            }
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = this.getArguments().getInt("index");

            String[] answers = getResources().getStringArray(R.array.survey_profile_hispanic_answers);
            answerOptions = new ArrayList<>(Arrays.asList(answers));

            questionText = getArguments().getStringArrayList("questions_list").get(questionsListIndex);
        }
    }
}
