/*
 * Shows the user's transaction history in a list fetched through RestClient with the stored API
 * key, session token and device id. onCreateView binds the list and spinner and starts the load at
 * once. The success callback casts the response to a list of Transaction and installs a fresh
 * adapter that renders each entry through a TransactionView. Unlike the survey screens, this class
 * extends Fragment directly and takes no listener.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.rest.client.ResponseCallback;
import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.ui.TransactionView;
import com.privinex.sdk.util.LogTags;

import java.util.List;

public class TransactionHistoryFragment extends Fragment {

    private final String tag = LogTags.makeLogTag(getClass().getSimpleName());

    /**
     * Both views are set in onCreateView and must exist before loadTransactionHistory runs,
     * because it shows the spinner first.
     */
    private ListView listView;
    private ProgressBar progressBar;


    public static TransactionHistoryFragment newInstance() {
        return new TransactionHistoryFragment();
    }

    /**
     * Empty constructor
     */
    public TransactionHistoryFragment() {
    }


    /**
     * Loads the transaction history into the list
     */
    public void loadTransactionHistory() {

        // The spinner is hidden again on both success and failure; a success after the page was
        // left is dropped.
        progressBar.setVisibility(View.VISIBLE);
        // Each call starts a new fetch and replaces the adapter on success, so calling it again
        // refreshes the whole list.
        RestClient.getInstance().fetchTransactions(RestClient.apiKey, RestClient.sessionToken,
                RestClient.deviceId, new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object responseObject) {
                        if (!isAdded()) return;

                        // The cast is unchecked, so this call's responseObject must be a List of
                        // Transaction.
                        List<Transaction> transactions = (List<Transaction>)responseObject;
                        // A resource id of 0 is passed because getView below inflates its own row
                        // layout and never uses that id.
                        TransactionAdapter adapter = new TransactionAdapter(getActivity(), 0, transactions);
                        listView.setAdapter(adapter);
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFailure(int statusCode, Object responseObject) {
                        Log.d(tag, "loadTransactionHistory onFailure()");
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_offer_history, container, false);

        listView = (ListView) view.findViewById(R.id.fragment_offer_history_list);
        progressBar = (ProgressBar) view.findViewById(R.id.fragment_offer_history_progressbar);

        Log.d(tag, "onCreateView");
        loadTransactionHistory();

        return view;
    }


    private class TransactionAdapter extends ArrayAdapter<Transaction> {

        public TransactionAdapter(Context context, int textViewResourceId, List<Transaction> transactions) {
            super(context, textViewResourceId, transactions);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is, so every row must come from the TransactionView
            // layout for this cast to hold.
            TransactionView listItemView = (TransactionView) convertView;


            if (null == listItemView) {
                // Inflated with a null parent, so the inflater does not apply layout params from
                // the row XML's root.
                listItemView = (TransactionView) LayoutInflater.from(getContext()).inflate(R.layout.adscend_list_item_transaction, null);
            }
            Transaction transaction = getItem(position);
            // setModel rebinds the view, which may be recycled, to the item at this position.
            listItemView.setModel(transaction);
            return listItemView;
        }
    }
}
