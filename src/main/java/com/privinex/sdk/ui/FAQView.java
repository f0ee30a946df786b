/*
 * A row view inflated from layout. onFinishInflate binds the question and answer TextViews that
 * setQuestionAndAnswer, toggle and reset use, so those calls need inflation to have finished
 * first.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;

/**
 * One FAQ row: the question, and its answer shown or hidden by toggle().
 */
public class FAQView extends LinearLayout {
    private TextView questionText;
    private TextView answerText;

    public FAQView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        questionText = (TextView) findViewById(R.id.adscend_list_item_faq_question);
        answerText = (TextView) findViewById(R.id.adscend_list_item_faq_answer);
    }

    public void setQuestionAndAnswer(String question, String answer) {
        questionText.setText(question);
        answerText.setText(answer);
    }

    /**
     * Flips the answer between VISIBLE and GONE. GONE, unlike INVISIBLE, frees the answer's space,
     * so the row shrinks back to the question alone.
     */
    public void toggle() {
        answerText.setVisibility(answerText.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides the answer.
     */
    public void reset() {
        answerText.setVisibility(View.GONE);
    }
}
