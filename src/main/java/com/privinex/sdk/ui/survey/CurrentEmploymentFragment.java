package com.privinex.sdk.ui.survey;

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
 * Single-choice question; the answer is picked in AnswersListActivity and stored as an index into
 * answerOptions, with -1 meaning unanswered.
 */
public class CurrentEmploymentFragment extends ProfileQuestionFragment {
    private Button answerButton;
    private Button continueButton;

    public CurrentEmploymentFragment() {
        // Position of this question's text within the questions_list bundle argument.
        this.questionsListIndex = 4;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            this.answerOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_current_employment)));
            this.questionText = (String) getArguments().getStringArrayList("questions_list").get(this.questionsListIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.adscend_fragment_current_employment, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.adscend_fragment_current_employment_questionno)).setText(String.format(this.questionFormat, new Object[]{Integer.valueOf(this.questionIndex - 1)}));
        ((TextView) inflate.findViewById(R.id.adscend_fragment_current_employment_question)).setText(this.questionText);
        this.continueButton = (Button) inflate.findViewById(R.id.adscend_fragment_current_employment_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentEmploymentFragment.this.listener.onNextQuestion(CurrentEmploymentFragment.this.questionIndex);
            }
        });
        ((Button) inflate.findViewById(R.id.adscend_fragment_current_employment_previousbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CurrentEmploymentFragment.this.listener.onPreviousQuestion(CurrentEmploymentFragment.this.questionIndex);
            }
        });
        this.answerButton = (Button) inflate.findViewById(R.id.adscend_fragment_current_employment_answerbtn);
        this.answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CurrentEmploymentFragment.this.getContext(), AnswersListActivity.class);
                intent.putStringArrayListExtra("data_source", new ArrayList<>(CurrentEmploymentFragment.this.answerOptions));
                intent.putExtra("question", CurrentEmploymentFragment.this.questionText);
                intent.putExtra("selected_answer", RestClient.getInstance().currentEmploymentIndex);
                // Request code 50 must match the check in onActivityResult.
                CurrentEmploymentFragment.this.startActivityForResult(intent, 50);
            }
        });
        if (RestClient.getInstance().currentEmploymentIndex != -1) {
            // Restores the earlier answer; the stored index must be in range for answerOptions.
            this.answerButton.setText(this.answerOptions.get(RestClient.getInstance().currentEmploymentIndex));
        } else {
            this.continueButton.setEnabled(false);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }
        return inflate;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // -1 is RESULT_OK and 0 is RESULT_CANCELED; a cancel leaves the previous answer unchanged.
        if (i == 50 && i2 == -1) {
            // Assumes the result intent carries the selected_answer extra; a missing extra reads
            // as 0.
            int extra = intent.getExtras().getInt("selected_answer");
            this.answerButton.setText(this.answerOptions.get(extra));
            RestClient.getInstance().currentEmploymentIndex = extra;
            this.continueButton.setEnabled(true);
            this.answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(this.tag, "user made a choice: " + extra);
        } else if (i == 50 && i2 == 0) {
            Log.d(this.tag, "User did not choose anything");
        }
    }
}
