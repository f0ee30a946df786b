/*
 * Runs a single-choice picker screen. onCreate reads the answer strings and the question from the
 * launching Intent and shows them in a single-choice list with any earlier choice checked. The
 * position of the tapped row goes back to the caller through the activity result.
 */
package com.privinex.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.privinex.sdk.R;

import java.util.ArrayList;

/**
 * Lists the answers of one profile question ("data_source", "question"), the current one
 * ("selected_answer", -1 for none) checked; the tapped row goes back as "selected_answer".
 */
public class AnswersListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_answers_list);

        ArrayList<String> answers = getIntent().getStringArrayListExtra("data_source");
        ((TextView) findViewById(R.id.adscend_activity_answers_list_question)).setText(getIntent().getStringExtra("question"));

        ListView listView = (ListView) findViewById(R.id.adscend_activity_answers_list_listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, answers));
        // The default of -1 covers a caller that passes no extra. Only a non-negative index is
        // checked, so an unanswered question opens with no row selected.
        int selected = getIntent().getIntExtra("selected_answer", -1);
        if (selected >= 0) {
            listView.setItemChecked(selected, true);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into data_source, so tapping the third row returns 2.
                // finish runs right after setResult, so the caller gets RESULT_OK with that
                // position.
                Intent result = new Intent();
                result.putExtra("selected_answer", position);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
