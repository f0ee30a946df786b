/*
 * A survey row built from layout. onFinishInflate looks up the child views once, and setModel then
 * fills them from a Survey, formatting the reward and length with string resources.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Survey;

/**
 * One survey of the list: its name, reward and length; clickTarget opens it.
 */
public class SurveyView extends LinearLayout {
    /**
     * Public so the list owner can attach the click handler that opens the survey. It is null
     * until inflation finishes.
     */
    public View clickTarget;
    private TextView nameText;
    private TextView rewardText;
    private TextView minutesText;

    public SurveyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameText = (TextView) findViewById(R.id.adscend_surveys_list_item_name);
        rewardText = (TextView) findViewById(R.id.adscend_surveys_list_item_reward);
        minutesText = (TextView) findViewById(R.id.adscend_surveys_list_item_minutes);
        clickTarget = findViewById(R.id.adscend_surveys_list_item_start);
    }

    public void setModel(Survey survey) {
        nameText.setText(survey.name);
        // The format string receives currencyCount and then currencyName, in that order.
        // TransactionView uses the same resource for its currency text.
        rewardText.setText(getResources().getString(R.string.adscend_survey_reward, survey.currencyCount, survey.currencyName));
        minutesText.setText(getResources().getString(R.string.adscend_survey_minutes, survey.minutes));
    }
}
