/*
 * Shows the profile survey's success screen, whose single Continue button passes questionIndex,
 * read from the "index" argument in onCreate, to the listener attached by the base class.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privinex.sdk.R;

public class ProfileSuccessFragment extends ProfileQuestionFragment {

    /**
     * Empty constructor
     */
    public ProfileSuccessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_profile_success, container, false);

        Button continueButton = (Button) view.findViewById(R.id.adscend_fragment_profile_success_continuebtn);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen wires only this forward call and no Previous action.
                listener.onNextQuestion(questionIndex);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments, questionIndex stays 0 and that value is what Continue reports.
            questionIndex = getArguments().getInt("index");
        }
    }

}
