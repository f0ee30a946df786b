/*
 * Asks the pre-tax income question by opening AnswersListActivity with the option list and taking
 * the picked position back in onActivityResult. onCreate loads the options from a string-array
 * resource and the question text from the "questions_list" argument at position 2, which the
 * constructor sets. If the profile's preTaxIndex is -1 when the view is built, Continue starts
 * disabled and the answer text is shown in a lighter color. A pick stores the position in the
 * shared RestClient profile, enables Continue and turns the text black.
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

public class PreTaxIncomeFragment extends ProfileQuestionFragment {

    /**
     * Kept as fields because onActivityResult updates both after the view has been built.
     */
    private Button continueButton;
    private Button answerButton;

    /**
     * Empty constructor
     */
    public PreTaxIncomeFragment() {
        // Position of this question's text in the "questions_list" argument read in onCreate.
        questionsListIndex = 2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.adscend_fragment_pretax_income, container, false);

        TextView questionNoTv = (TextView) view.findViewById(R.id.adscend_fragment_pretax_income_questionno);
        questionNoTv.setText(String.format(questionFormat, questionIndex - 1));

        TextView questionTv = (TextView) view.findViewById(R.id.adscend_fragment_pretax_income_question);
        questionTv.setText(questionText);

        continueButton = (Button) view.findViewById(R.id.adscend_fragment_pretax_income_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });
        Button previousButton = (Button) view.findViewById(R.id.adscend_fragment_pretax_income_previousbtn);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });

        answerButton = (Button) view.findViewById(R.id.adscend_fragment_pretax_income_answerbtn);
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AnswersListActivity.class);
                // The options are passed as a fresh ArrayList because putStringArrayListExtra
                // needs that type and answerOptions is declared as a List.
                intent.putStringArrayListExtra("data_source", new ArrayList<>(answerOptions));
                intent.putExtra("question", questionText);
                // Sends the stored preTaxIndex, -1 when nothing has been picked, so the list can
                // mark the current answer.
                intent.putExtra("selected_answer", RestClient.getProfile().preTaxIndex);
                // Request code 50 is matched in onActivityResult; calling startActivityForResult
                // on the fragment routes the result back here.
                startActivityForResult(intent, 50);
            }
        });

        if (RestClient.getProfile().preTaxIndex != -1) {
            answerButton.setText(answerOptions.get(RestClient.getProfile().preTaxIndex));
        } else {
            // With no stored choice, Continue stays off and the text stays light until
            // onActivityResult sets both after a pick.
            continueButton.setEnabled(false);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), R.color.light_text_color));
        }
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 50 && resultCode == Activity.RESULT_OK) {
            // The picked value indexes answerOptions directly, so it must lie within the list; for
            // example, 3 shows the fourth option.
            int picked = data.getExtras().getInt("selected_answer");
            answerButton.setText(answerOptions.get(picked));
            RestClient.getProfile().preTaxIndex = picked;
            continueButton.setEnabled(true);
            answerButton.setTextColor(ContextCompat.getColor(getContext(), android.R.color.black));
            Log.d(tag, "user made a choice: " + picked);
        } else if (requestCode == 50 && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled pick leaves Continue in whatever state it had, so with no earlier choice
            // it stays disabled.
            Log.d(tag, "User did not choose anything");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
            String[] options = getResources().getStringArray(R.array.survey_profile_pretax_income);
            answerOptions = new ArrayList<>(Arrays.asList(options));
            // Reading position 2 requires a "questions_list" of at least three entries.
            questionText = getArguments().getStringArrayList("questions_list").get(questionsListIndex);
        }
    }

}
