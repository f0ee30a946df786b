/*
 * Lists FAQ entries in a ListView. Each row is a FAQView filled from the matching positions of the
 * support_questions and support_answers resource arrays. Tapping a row calls toggle on that
 * FAQView, and the adapter calls reset on every row it binds.
 */
package com.privinex.sdk.ui.survey;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.privinex.sdk.R;
import com.privinex.sdk.ui.FAQView;

/**
 * Fragment to display FAQ
 */

public class FAQFragment extends Fragment {

    public FAQFragment() {
    }

    /**
     * Factory method for this class
     * @return new instance of this class
     */
    public static FAQFragment newInstance() {
        return new FAQFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_faq, container, false);

        ListView listView = (ListView)view.findViewById(R.id.fragment_faq_list);
        FAQAdapter adapter = new FAQAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast holds because the adapter's getView returns only FAQView rows.
                FAQView faqView = (FAQView)view;
                faqView.toggle();
            }
        });

        return view;
    }

    private class FAQAdapter extends BaseAdapter {
        private TypedArray questions;
        private TypedArray answers;

        /**
         * Constructor
         */
        public FAQAdapter() {
            // Both arrays are read once per adapter and paired by position, so support_answers
            // needs at least as many items as support_questions.
            questions = getResources().obtainTypedArray(R.array.support_questions);
            answers = getResources().obtainTypedArray(R.array.support_answers);
        }

        @Override
        public int getCount() {
            // The row count comes from the questions array alone.
            return questions.length();
        }

        @Override
        public Object getItem(int i) {
            // The position serves as both item and id, since rows are looked up only by index.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            FAQView faqView = (FAQView) view;

            // A recycled row is reused as is; a new one is inflated only when none is offered.
            if (faqView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                faqView = (FAQView) inflater.inflate(R.layout.adscend_list_item_faq, null);
            }

            String iQuestion = questions.getString(i);
            String iAnswer = answers.getString(i);

            faqView.setQuestionAndAnswer(iQuestion, iAnswer);
            // reset runs on every bind, including recycled rows that were toggled while showing
            // another position.
            faqView.reset();

            return faqView;
        }
    }

}
