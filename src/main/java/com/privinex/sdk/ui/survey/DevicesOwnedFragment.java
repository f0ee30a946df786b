/*
 * Multi-choice profile question about owned devices, with one checkbox per child of a group view.
 * The selection lives in RestClient.getInstance().devicesOwnIndex: slot i is set to i when the
 * i-th box is checked and to -1 when it is unchecked. Because the array is kept there, the
 * selection is restored when the view is rebuilt. Continue is enabled whenever at least one box is
 * checked.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;

import java.util.ArrayList;
import java.util.Arrays;

public class DevicesOwnedFragment extends ProfileQuestionFragment {
    private Button continueButton;
    private ViewGroup checkboxGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            this.answerOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_devices)));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adscend_fragment_device_you_own, container, false);
        ((TextView) view.findViewById(R.id.adscend_fragment_devices_you_own_questionno)).setText(String.format(questionFormat, questionIndex - 1));
        this.continueButton = (Button) view.findViewById(R.id.adscend_fragment_devices_you_own_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onNextQuestion(questionIndex);
            }
        });
        ((Button) view.findViewById(R.id.adscend_fragment_devices_you_own_previousbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });
        this.checkboxGroup = (ViewGroup) view.findViewById(R.id.adscend_fragment_devices_you_own_checkbox_group);
        final CheckBox iphoneCheckBox = (CheckBox) view.findViewById(R.id.checkbox_iphone);
        final CheckBox ipadCheckBox = (CheckBox) view.findViewById(R.id.checkbox_ipad);
        final CheckBox androidCheckBox = (CheckBox) view.findViewById(R.id.checkbox_android);
        final CheckBox noneCheckBox = (CheckBox) view.findViewById(R.id.checkbox_none);
        // Checking "none" clears every device; checking a device clears "none".
        View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((CheckBox) view).isChecked()) {
                    // Stores the box's position in the group, not its view id. This relies on the
                    // group's child order matching answerOptions and on the array having at least
                    // one slot per child.
                    RestClient.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(view)] = checkboxGroup.indexOfChild(view);
                    if (view.getId() == noneCheckBox.getId()) {
                        iphoneCheckBox.setChecked(false);
                        // setChecked does not fire the click listener, so the cleared boxes' slots
                        // are reset to -1 here by hand.
                        RestClient.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(iphoneCheckBox)] = -1;
                        ipadCheckBox.setChecked(false);
                        RestClient.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(ipadCheckBox)] = -1;
                        androidCheckBox.setChecked(false);
                        RestClient.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(androidCheckBox)] = -1;
                    } else {
                        noneCheckBox.setChecked(false);
                        RestClient.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(noneCheckBox)] = -1;
                    }
                } else {
                    RestClient.getInstance().devicesOwnIndex[checkboxGroup.indexOfChild(view)] = -1;
                }
                updateContinueState();
            }
        };
        this.continueButton.setEnabled(false);
        // Every child must be a CheckBox, and answerOptions must have at least as many entries as
        // the group has children. For example, stored slots 0, -1, 2, -1 check the first and third
        // boxes and enable continue.
        for (int i = 0; i < this.checkboxGroup.getChildCount(); i++) {
            View childAt = this.checkboxGroup.getChildAt(i);
            final CheckBox childCheckBox = (CheckBox) childAt;
            childCheckBox.setText(this.answerOptions.get(i));
            childAt.setOnClickListener(checkBoxClickListener);
            if (RestClient.getInstance().devicesOwnIndex[i] == i) {
                childCheckBox.setChecked(true);
                this.continueButton.setEnabled(true);
            } else {
                childCheckBox.setChecked(false);
            }
        }
        return view;
    }

    /**
     * Recomputes continue from the boxes' checked state rather than from the array. It is called
     * after every click, so unchecking the last box disables continue again.
     */
    public void updateContinueState() {
        this.continueButton.setEnabled(false);
        for (int i = 0; i < this.checkboxGroup.getChildCount(); i++) {
            if (((CheckBox) this.checkboxGroup.getChildAt(i)).isChecked()) {
                this.continueButton.setEnabled(true);
            }
        }
    }
}
