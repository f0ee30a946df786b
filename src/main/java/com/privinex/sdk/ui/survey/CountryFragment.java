/*
 * Profile question screen where the user picks a country from an autocomplete list loaded from a
 * string-array resource. The chosen position in that list is stored in
 * RestClient.getInstance().countryIndex. Other screens share that value, and it is read back
 * whenever the view is rebuilt, so an earlier answer is restored. Continue is enabled when the
 * trimmed input exactly matches a list entry and disabled when it does not. Previous and continue
 * report this question's index through the inherited listener.
 */
package com.privinex.sdk.ui.survey;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;

import java.util.Arrays;
import java.util.List;

public class CountryFragment extends ProfileQuestionFragment {
    private Button continueButton;
    private List<String> countries;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The index and the country list are loaded only when arguments exist. onCreateView builds
        // its adapter from countries, so the fragment must be created with arguments.
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            this.countries = Arrays.asList(getResources().getStringArray(R.array.survey_profile_countries));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout. The question number shown is questionIndex - 1, formatted with the
        // inherited questionFormat.
        View view = inflater.inflate(R.layout.adscend_fragment_country, container, false);
        ((TextView) view.findViewById(R.id.adscend_fragment_country_questionno)).setText(String.format(questionFormat, questionIndex - 1));
        ((Button) view.findViewById(R.id.adscend_fragment_country_previousbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPreviousQuestion(questionIndex);
            }
        });
        // The adapter filters suggestions as the user types, drawing from the full countries list.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, this.countries);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.fragment_country_input);
        autoCompleteTextView.setAdapter(arrayAdapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String country = (String) adapterView.getItemAtPosition(position);
                // position refers to the filtered dropdown rather than the full list, so the
                // chosen string is mapped back to its index in countries.
                RestClient.getInstance().countryIndex = countries.indexOf(country);
                continueButton.setEnabled(true);
            }
        });
        this.continueButton = (Button) view.findViewById(R.id.adscend_fragment_country_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trims the input the same way the watcher does, so input such as a country name
                // followed by a space still maps to that country's index.
                RestClient.getInstance().countryIndex = countries.indexOf(autoCompleteTextView.getText().toString().trim());
                listener.onNextQuestion(questionIndex);
            }
        });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // indexOf compares whole strings with equals, so only an exact, case-sensitive
                // match of a full entry enables continue.
                if (countries.indexOf(editable.toString().trim()) > -1) {
                    continueButton.setEnabled(true);
                } else {
                    continueButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // A stored index of 0 or more means the question was answered earlier. Setting the text
        // restores it, and the index must lie within countries.
        if (RestClient.getInstance().countryIndex >= 0) {
            autoCompleteTextView.setText(this.countries.get(RestClient.getInstance().countryIndex));
            this.continueButton.setEnabled(true);
        } else {
            this.continueButton.setEnabled(false);
        }
        return view;
    }

}
