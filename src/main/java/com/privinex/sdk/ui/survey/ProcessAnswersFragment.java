/*
 * Submits the collected profile as soon as its view is built and shows either a progress spinner
 * or an error state with a retry button. On success it records in preferences that the profile was
 * stored for the current subId and moves the listener on. On failure it shows a message and
 * relabels the button, and that label decides whether a later tap submits again or goes back.
 * inProgress tracks a pending request so that onStop can finish the hosting activity if the screen
 * is left mid-submit.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.rest.client.ResponseCallback;
import com.privinex.sdk.ui.MarketResearchActivity;
import com.privinex.sdk.util.PrefsUtil;

public class ProcessAnswersFragment extends ProfileQuestionFragment {

    private ProgressBar progressBar;
    private ImageView errorImage;
    private TextView failedText;
    private Button retryButton;

    /**
     * Set when submitAnswers starts and cleared by the success callback or by a failure handled
     * while the fragment is added; onStop reads it.
     */
    private boolean inProgress;

    /**
     * Simple constructor
     */
    public ProcessAnswersFragment() {
    }


    /**
     * Puts the view back into the loading state before each request, so a retry hides the previous
     * error.
     */
    private void submitAnswers() {

        inProgress = true;
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        failedText.setVisibility(View.INVISIBLE);
        errorImage.setVisibility(View.INVISIBLE);

        // Captured once so the success callback writes preferences with this context instead of
        // calling getContext itself.
        final Context context = getContext();
        RestClient.getInstance().submitProfile(context, RestClient.apiKey,
                RestClient.userId, RestClient.deviceId, new ResponseCallback() {
                    @Override
                    public void onSuccess(int statusCode, Object responseObject) {
                        inProgress = false;
                        // The key is PROFILE_STORED_PREF followed by subId, so each subId gets its
                        // own flag, stored with the value "1".
                        PrefsUtil.writePref(context, MarketResearchActivity.PROFILE_STORED_PREF + RestClient.subId, "1");
                        if (listener != null) {
                            listener.onNextQuestion(questionIndex);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Object responseObject) {
                        // Views and resources are touched only while the fragment is added, since
                        // getResources needs an attached fragment.
                        if (ProcessAnswersFragment.this.isAdded()) {
                            // Update the button
                            if(statusCode == 409) {
                                // Status 409 pairs the email-exists message with a go-back label;
                                // any other failure code offers a retry.
                                retryButton.setText(getResources().getString(R.string.go_back));
                                failedText.setText(getResources().getString(R.string.email_exists));
                            } else {
                                retryButton.setText(getResources().getString(R.string.retry));
                                failedText.setText(getResources().getString(R.string.request_failed));
                            }

                            inProgress = false;
                            progressBar.setVisibility(View.INVISIBLE);
                            retryButton.setVisibility(View.VISIBLE);
                            failedText.setVisibility(View.VISIBLE);
                            errorImage.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.adscend_fragment_process_answers, container, false);

        progressBar = (ProgressBar) view.findViewById(R.id.adscend_fragment_process_answers_progressbar);
        progressBar.setVisibility(View.VISIBLE);
        errorImage = (ImageView) view.findViewById(R.id.adscend_fragment_process_answers_whoops);
        failedText = (TextView)view.findViewById(R.id.adscend_fragment_process_answers_failed);
        retryButton = (Button) view.findViewById(R.id.adscend_fragment_process_answers_retrybtn);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String goBackString = getResources().getString(R.string.go_back);
                // The button's current label, not a stored flag, selects the action, so this test
                // must use the same string resource that onFailure sets.
                if(retryButton.getText().toString().equals(goBackString)) {
                    if (listener != null) {
                        listener.onPreviousQuestion(questionIndex);
                    }
                } else {
                    submitAnswers();
                }
            }
        });

        // Kick off request to submit profile
        submitAnswers();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            questionIndex = getArguments().getInt("index");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A submit still pending when the fragment stops causes the hosting activity to be
        // finished.
        if (inProgress) {
            getActivity().finish();
        }

        Log.d(tag, "ProcessAnswersFragment onStop");
    }
}
