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

/**
 * Asks for the country through autocomplete; the choice is stored as its index in the countries
 * array on the RestClient singleton, with -1 meaning none.
 */
public class CountryFragment extends ProfileQuestionFragment {
    private Button continueButton;
    private List<String> countries;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            this.questionIndex = getArguments().getInt("index");
            // countries stays null when there are no bundle args, and onCreateView would then fail
            // when building the adapter.
            this.countries = Arrays.asList(getResources().getStringArray(R.array.survey_profile_countries));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.adscend_fragment_country, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.adscend_fragment_country_questionno)).setText(String.format(this.questionFormat, new Object[]{Integer.valueOf(this.questionIndex - 1)}));
        ((Button) inflate.findViewById(R.id.adscend_fragment_country_previousbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CountryFragment.this.listener.onPreviousQuestion(CountryFragment.this.questionIndex);
            }
        });
        final ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, this.countries);
        final AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) inflate.findViewById(R.id.fragment_country_input);
        autoCompleteTextView.setAdapter(arrayAdapter);
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                String str = (String) adapterView.getItemAtPosition(i);
                // Matches by exact string, so entries in the countries array should be unique.
                RestClient.getInstance().countryIndex = CountryFragment.this.countries.indexOf(str);
                CountryFragment.this.continueButton.setEnabled(true);
            }
        });
        this.continueButton = (Button) inflate.findViewById(R.id.adscend_fragment_country_continuebtn);
        this.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-reads the typed text because the user may type a full name without picking
                // from the dropdown; afterTextChanged keeps the button disabled unless that text
                // matches an entry.
                RestClient.getInstance().countryIndex = CountryFragment.this.countries.indexOf(autoCompleteTextView.getText().toString().trim());
                CountryFragment.this.listener.onNextQuestion(CountryFragment.this.questionIndex);
            }
        });
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Continue is enabled only when the trimmed text exactly equals a country name,
                // including case.
                if (CountryFragment.this.countries.indexOf(editable.toString().trim()) > -1) {
                    CountryFragment.this.continueButton.setEnabled(true);
                } else {
                    CountryFragment.this.continueButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        // Restores the earlier answer when returning to this page; setText also fires the watcher
        // above.
        if (RestClient.getInstance().countryIndex >= 0) {
            autoCompleteTextView.setText(this.countries.get(RestClient.getInstance().countryIndex));
            this.continueButton.setEnabled(true);
        } else {
            this.continueButton.setEnabled(false);
        }
        return inflate;
    }

}
