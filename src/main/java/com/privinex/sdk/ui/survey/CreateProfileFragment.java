/*
 * Intro screen of the profile questions. It reads its question index from the arguments and, when
 * the next button is tapped, passes that index to the inherited listener's onNextQuestion. It has
 * no previous button and stores no answer.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.privinex.sdk.R;

public class CreateProfileFragment extends ProfileQuestionFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_create_profile, container, false);
        ((Button) view.findViewById(R.id.adscend_fragment_create_profile_nextbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });
        return view;
    }
}
