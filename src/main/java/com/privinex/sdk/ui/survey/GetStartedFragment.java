package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privinex.sdk.R;

/**
 * Get started page of the profile survey
 */

public class GetStartedFragment extends ProfileQuestionFragment {

    public GetStartedFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_getstarted_profile, container, false);

        // Give the next button the click listener which moves on to the next page
        Button nextButton = (Button)view.findViewById(R.id.adscend_fragment_getstarted_nextbtn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The intro page has no question text or answer; it only advances past its own
                // index.
                listener.onNextQuestion(questionIndex);
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questionIndex = this.getArguments().getInt("index");
        }
    }
}
