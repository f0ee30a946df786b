/*
 * Runs the profile flow as a chain of fragments in one container. onCreate picks the first page,
 * and showPage builds each page with createPage, fills in its arguments and swaps it in. The pages
 * move the flow by calling onNextQuestion or onPreviousQuestion with their own index. The question
 * titles are loaded once from resources and handed to every page, and the survey list calls
 * onSurveysUnavailable when it has nothing to show.
 */
package com.privinex.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.ui.survey.ChildrenDobFragment;
import com.privinex.sdk.ui.survey.CountryFragment;
import com.privinex.sdk.ui.survey.CreateProfileFragment;
import com.privinex.sdk.ui.survey.CurrentEmploymentFragment;
import com.privinex.sdk.ui.survey.DevicesOwnedFragment;
import com.privinex.sdk.ui.survey.EthnicBackgroundFragment;
import com.privinex.sdk.ui.survey.GetStartedFragment;
import com.privinex.sdk.ui.survey.HighestEducationFragment;
import com.privinex.sdk.ui.survey.HispanicDescentFragment;
import com.privinex.sdk.ui.survey.MailingAddressFragment;
import com.privinex.sdk.ui.survey.OccupationFragment;
import com.privinex.sdk.ui.survey.PreTaxIncomeFragment;
import com.privinex.sdk.ui.survey.ProcessAnswersFragment;
import com.privinex.sdk.ui.survey.ProfileSuccessFragment;
import com.privinex.sdk.ui.survey.ResidenceFragment;
import com.privinex.sdk.ui.survey.SurveyListFragment;
import com.privinex.sdk.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the profile pages one at a time, each by its index, then the survey list. The question
 * pages show their index minus one as the question number, so the two intro pages come first.
 * Optional intent extras "request_optional_params" and "redirect_flag" go on to the survey list.
 * A sub id whose profile was stored (PROFILE_STORED_PREF) starts at the survey list.
 */
public class MarketResearchActivity extends Activity implements QuestionsListener, SurveyListListener {

    /**
     * This is the index of the last page. createPage's default branch builds the survey list for
     * it, and onNextQuestion stops advancing once a page reports this index.
     */
    private static final int SURVEY_LIST = 15;
    /**
     * The sub id is appended to this prefix, so each sub id has its own stored flag.
     */
    public static final String PROFILE_STORED_PREF = "profile_stored_";

    private ArrayList<String> questions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_market_research);
        questions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.survey_profile_questions)));
        if (savedInstanceState == null) {
            // A page is picked only on a fresh start, because after recreation the fragment
            // manager restores the page that was shown. An empty stored value means this sub id
            // has no stored profile, so the flow starts at page 0, the intro. Any non-empty value
            // jumps straight to SURVEY_LIST.
            showPage(PrefsUtil.readPref(this, PROFILE_STORED_PREF + RestClient.subId).isEmpty() ? 0 : SURVEY_LIST);
        }
    }

    private Fragment createPage(int index) {
        switch (index) {
            case 0: return new GetStartedFragment();
            case 1: return new CreateProfileFragment();
            case 2: return new CountryFragment();
            case 3: return new HighestEducationFragment();
            case 4: return new PreTaxIncomeFragment();
            case 5: return new MailingAddressFragment();
            case 6: return new ResidenceFragment();
            case 7: return new CurrentEmploymentFragment();
            case 8: return new OccupationFragment();
            case 9: return new HispanicDescentFragment();
            case 10: return new ChildrenDobFragment();
            case 11: return new EthnicBackgroundFragment();
            case 12: return new DevicesOwnedFragment();
            case 13: return new ProcessAnswersFragment();
            case 14: return new ProfileSuccessFragment();
            // Any index outside 0 to 14 lands here, so 15 and above all give the survey list,
            // which also receives the optional redirect_flag extra.
            default:
                SurveyListFragment surveyList = new SurveyListFragment();
                surveyList.setRedirectFlag(getIntent().getStringExtra("redirect_flag"));
                return surveyList;
        }
    }

    private void showPage(int index) {
        Fragment page = createPage(index);
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putStringArrayList("questions_list", questions);
        // Copied onto every page; it is null when the extra is absent.
        args.putString("request_optional_params", getIntent().getStringExtra("request_optional_params"));
        page.setArguments(args);
        getFragmentManager().beginTransaction()
                .replace(R.id.adscend_activity_market_research_container, page).commit();
    }

    @Override
    public void onNextQuestion(int index) {
        // From page 14 this shows page 15, the survey list. A call with 15 does nothing, so the
        // flow cannot step past the list.
        if (index < SURVEY_LIST) {
            showPage(index + 1);
        }
    }

    @Override
    public void onPreviousQuestion(int index) {
        // Page 0 has no previous page, so stepping back from the first page closes the activity.
        if (index > 0) {
            showPage(index - 1);
        } else {
            finish();
        }
    }

    @Override
    public void onSurveysUnavailable() {
        Toast.makeText(this, R.string.surveys_unavailable, Toast.LENGTH_LONG).show();
        finish();
    }
}
