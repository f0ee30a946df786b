/*
 * Lists available surveys in a grid, backed by a SurveyAdapter over the surveys list. onCreateView
 * starts AdIdTask, which reads the advertising id in the background. When that finishes, the task
 * either tells the activity that surveys are unavailable, if the redirect flag is "1", or calls
 * loadSurveys. loadSurveys sends the id together with the optional params parsed in onCreate, and
 * then either fills the list or shows the retry views. Tapping a survey opens its link for a
 * result; on return, onActivityResult checks completions, shows a toast for each, clears the list
 * and loads it again.
 */
package com.privinex.sdk.ui.survey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.rest.client.ResponseCallback;
import com.privinex.sdk.rest.model.Survey;
import com.privinex.sdk.ui.CompletionChecker;
import com.privinex.sdk.ui.MarketResearchActivity;
import com.privinex.sdk.ui.SurveyListListener;
import com.privinex.sdk.ui.SurveyView;
import com.privinex.sdk.util.ListResultCallback;
import com.privinex.sdk.util.LogTags;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * shows the list of available surveys and reloads it after a survey was opened
 */

public class SurveyListFragment extends Fragment {

    /**
     * Backing list shared with the adapter: it is changed in place and then notifyDataSetChanged
     * is called, so the adapter never holds a different list.
     */
    private ArrayList<Survey> surveys;
    private SurveyAdapter adapter;
    protected SurveyListListener listener;
    private String adId;
    private TextView notAvailableText;
    private AdIdTask adIdTask;
    /**
     * True while a survey request is in flight; survey taps are ignored while it is set.
     */
    private boolean loading;
    /**
     * Checked in AdIdTask.onPostExecute, so it takes effect only if setRedirectFlag is called
     * before the ad id lookup finishes.
     */
    private String redirectFlag;
    private ProgressBar progressBar;
    private Button retryButton;
    private TextView failedText;
    private ImageView whoopsImage;
    private final String logTag = LogTags.makeLogTag(getClass().getSimpleName());
    /**
     * Starts empty and is replaced in onCreate when the arguments carry JSON params.
     */
    private Hashtable<String, String> optionalParams = new Hashtable<String, String>();

    /**
     * ad id fetching done in the background as AsyncTask
     */
    private class AdIdTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            AdvertisingIdClient.Info googleAdID;
            try {
                // Get ad id via Google Play Services
                googleAdID = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                // The result goes into the adId field as well as being returned. Any exception
                // leaves an empty string, which loadSurveys treats as having no device id.
                adId = googleAdID.getId();
            }
            catch (Exception ex) {
                Log.d(logTag, "Could not retrieve Google Services AdID");
                adId = "";
            }

            return adId;
        }

        @Override
        protected void onPostExecute(String adId) {
            // The redirect flag takes precedence: when it equals "1" in any case, no survey
            // request is made.
            if (redirectFlag != null && redirectFlag.equalsIgnoreCase("1")) {
                ((MarketResearchActivity) getActivity()).onSurveysUnavailable();
            }
            else if (!this.isCancelled())
            {
                loadSurveys();
            }
        }
    }

    /**
     * survey adapter contains the routine to load each item in the adapter view
     */
    private class SurveyAdapter extends ArrayAdapter<Survey>
    {
        /**
         * getView inflates its own item layout, so the resource id passed here is not used for
         * item views.
         */
        public SurveyAdapter(Context context, int resource, List<Survey> surveys) {
            super(context, resource, surveys);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled view is reused and only rebound to a new model, which avoids inflating a
            // new view for every row.
            SurveyView surveyView = (SurveyView) convertView;
            if (surveyView == null) {
                surveyView = (SurveyView) LayoutInflater.from(getContext()).inflate(R.layout.adscend_surveys_list_item, null);
            }
            surveyView.setModel(getItem(position));

            // The listener is set again on each bind so that a recycled view opens the survey at
            // its current position.
            surveyView.clickTarget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!loading)
                    {
                        Survey survey = getItem(position);
                        Log.d("clicked url: ", survey.clickURL);
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(survey.clickURL));
                        // Request code 1 is the code that onActivityResult checks before it
                        // rechecks completions.
                        startActivityForResult(i, 1);
                    }
                }
            });

            return surveyView;
        }
    }

    /**
     * requests the survey list with the ad id and the optional params,
     * showing the retry option when the request fails
     */
    private void loadSurveys() {
        loading = true;
        Hashtable<String, String> params = new Hashtable<String, String>();
        // The device id is added only when it is non-empty. Optional params are copied afterwards,
        // so a "device" key among them overrides the ad id.
        if (adId != null && adId.length() > 0) {
            params.put("device", adId);
        }
        params.putAll(optionalParams);

        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        failedText.setVisibility(View.GONE);
        whoopsImage.setVisibility(View.GONE);
        RestClient.getInstance().requestSurveys(getContext(), RestClient.publisherId, RestClient.surveyWallId, RestClient.subId, params, new ResponseCallback() {
            @Override
            public void onSuccess(int code, Object response) {
                // A 404 that arrives through onSuccess means there are no surveys, and the host is
                // told through the listener.
                if (code == 404) {
                    loading = false;
                    if (listener != null) {
                        listener.onSurveysUnavailable();
                    }
                }
                else {
                    // Results are appended, so a reload has to clear surveys first, as
                    // onActivityResult does.
                    surveys.addAll((List<Survey>) response);
                    adapter.notifyDataSetChanged();
                    // An empty result shows the not-available text in place of a title change.
                    if (surveys.size() == 0) {
                        notAvailableText.setVisibility(View.VISIBLE);
                    } else {
                        notAvailableText.setVisibility(View.GONE);
                        if (getActivity() != null) {
                            getActivity().setTitle("Choose From Available Surveys");
                        }
                    }
                }
                loading = false;
                progressBar.setVisibility(View.GONE);
            }
            @Override
            public void onFailure(int code, Object response) {
                // Failure leaves the list untouched and shows the retry button, message and image;
                // retrying calls loadSurveys again.
                loading = false;
                progressBar.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                failedText.setVisibility(View.VISIBLE);
                whoopsImage.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.adscend_fragment_survey_list, container, false);
        GridView gridView = (GridView) view.findViewById(R.id.adscend_fragment_survey_list_collectionview);
        notAvailableText = (TextView) view.findViewById(R.id.adscend_fragment_survey_list_not_available);
        progressBar = (ProgressBar) view.findViewById(R.id.adscend_fragment_survey_list_progressbar);
        retryButton = (Button) view.findViewById(R.id.adscend_fragment_survey_list_retrybtn);
        failedText = (TextView) view.findViewById(R.id.adscend_fragment_survey_list_failed);
        whoopsImage = (ImageView) view.findViewById(R.id.adscend_fragment_survey_list_whoops);

        ViewGroup logoRoot = (ViewGroup) view.findViewById(R.id.adscend_logo_root);
        logoRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://ads-vendor.example/publishers"));
                startActivity(intent);
            }
        });
        surveys = new ArrayList<>();
        adapter = new SurveyAdapter(getContext(), 0, surveys);
        gridView.setAdapter(adapter);

        // A new task is started each time the view is created; onDetach cancels it.
        adIdTask = new AdIdTask();
        adIdTask.execute();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSurveys();
            }
        });
        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a return from a survey link is handled, and resultCode is not consulted.
        if (requestCode == 1) {

            ListResultCallback listResultCallback = new ListResultCallback() {
                @Override
                public void onResult(ArrayList<Map<String, String>> results) {
                    // Results that arrive after the fragment is detached are dropped, since the
                    // toasts and reload need a context.
                    if (!isAdded()) return;
                    if (results != null) {
                        for (Map<String, String> dict : results) {

                            for (Iterator<Map.Entry<String, String>> iter = dict.entrySet().iterator(); iter.hasNext(); ) {
                                Map.Entry<String, String> entry = iter.next();
                                // Each entry gives one toast from its key and value; key A with
                                // value 50 reads "A has been completed with currency 50".
                                String message = entry.getKey() + " has been completed with currency " + entry.getValue();
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                iter.remove();

                            }
                        }
                    }
                    // The list is reloaded whether or not completions were found, so survey
                    // availability is refreshed after every visit.
                    surveys.clear();
                    adapter.notifyDataSetChanged();
                    loadSurveys();
                }
            };

            CompletionChecker.checkCompletions(getContext(), RestClient.publisherId, RestClient.adwallId, RestClient.subId, listResultCallback);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SurveyListListener; any other context throws at attach time.
        if (!(context instanceof SurveyListListener)) {
            throw new RuntimeException(context.toString() + " must implement SurveyListInteractionListener");
        }
        listener = (SurveyListListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            String optionalParamsJson = getArguments().getString("request_optional_params");
            if (optionalParamsJson != null) {
                Gson gson = new Gson();
                // The argument is parsed by Gson into a raw Hashtable and replaces the empty
                // default.
                optionalParams = gson.fromJson(optionalParamsJson, Hashtable.class);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // Cancelling stops the task's result from starting a load for a fragment that is no longer
        // attached.
        adIdTask.cancel(true);
    }

    /**
     * Must be called before the ad id lookup completes for the flag to take effect.
     */
    public void setRedirectFlag(String redirectFlag) {
        this.redirectFlag = redirectFlag;
    }
}
