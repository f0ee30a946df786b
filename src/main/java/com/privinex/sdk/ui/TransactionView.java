/*
 * A history row inflated from layout. onFinishInflate binds three TextViews, and setModel fills
 * them from a Transaction, using the survey reward format for the currency.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.model.Transaction;

/**
 * One row of the transaction history: the offer, the currency it paid, its date and status.
 */
public class TransactionView extends LinearLayout {
    private TextView offerNameText;
    private TextView currencyText;
    private TextView dateText;

    public TransactionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        offerNameText = (TextView) findViewById(R.id.adscend_list_item_transaction_offer);
        currencyText = (TextView) findViewById(R.id.adscend_list_item_transaction_currency);
        dateText = (TextView) findViewById(R.id.adscend_list_item_transaction_date);
    }

    public void setModel(Transaction transaction) {
        offerNameText.setText(transaction.offerName);
        currencyText.setText(getResources().getString(R.string.adscend_survey_reward, transaction.currencyCount, transaction.currencyName));
        // Date and status share one line, joined by a middle dot. A null field prints as the text
        // null, because string concatenation turns null into that word.
        dateText.setText(transaction.date + " · " + transaction.status);
    }
}
