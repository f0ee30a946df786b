/*
 * Profile question about current employment, answered in a separate list screen rather than
 * inline. The question text comes from the questions_list argument and the options from a
 * string-array resource. The answer button starts AnswersListActivity with the options, the
 * question and the current selection. onActivityResult stores the returned position in
 * RestClient's shared currentEmploymentIndex, shows that option and enables continue. A stored
 * index of -1 means unanswered: continue stays disabled and the answer text is drawn in the light
 * color.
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

public class CurrentEmploymentFragment extends ProfileQuestionFragment {
    private Button answerButton;
    private Button continueButton;

    /**
     * Position of this question's text within the questions_list argument. It is set in the
     * constructor so it is ready before onCreate reads it.
     */
    public CurrentEmploymentFragment() {
        this.questionsListIndex = 4;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            this.answerOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_current_employment)));
            // questions_list must hold at least five entries, because entry 4 is read.
            this.questionText = getArguments().getStringArrayList("questions_list").get(this.questionsListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_current_employment, container, false);
        ((TextView) view.findViewById(R.id.adscend_fragment_current_employment_questionno)).setText(String.format(questionFormat, questionIndex - 1));
        ((TextView) view.findViewById(R.id.adscend_fragment_current_employment_question)).setText(this.questionText);
        this.continueButton = (Button) view.findViewById(R.id.adscend_fragment_current_employment_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });
        ((Button) view.findViewById(R.id.adscend_fragment_current_employment_previousbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });
        this.answerButton = (Button) view.findViewById(R.id.adscend_fragment_current_employment_answerbtn);
        this.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answerOptions));
                intent.putExtra("question", questionText);
                // Passes the stored index, -1 when unanswered, as selected_answer.
                intent.putExtra("selected_answer", RestClient.getInstance().currentEmploymentIndex);
                // Request code 50 is the value onActivityResult checks to recognise this answer.
                startActivityForResult(intent, 50);
            }
        });
        // Restores an earlier answer. The stored index must lie within answerOptions.
        if (RestClient.getInstance().currentEmploymentIndex != -1) {
            this.answerButton.setText(this.answerOptions.get(RestClient.getInstance().currentEmploymentIndex));
        } else {
            this.continueButton.setEnabled(false);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancel leaves the previous answer unchanged.
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // data must carry extras containing selected_answer, and the value is used directly as
            // a position in answerOptions.
            int extra = data.getExtras().getInt("selected_answer");
            this.answerButton.setText(this.answerOptions.get(extra));
            RestClient.getInstance().currentEmploymentIndex = extra;
            this.continueButton.setEnabled(true);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(this.tag, "user made a choice: " + extra);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            Log.d(this.tag, "User did not choose anything");
        }
    }
}
