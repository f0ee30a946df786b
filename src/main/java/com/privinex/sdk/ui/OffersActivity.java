/*
 * Launch point of the SDK screens. A caller builds the Intent with newIntent, and onCreate copies
 * its three ids into RestClient's static fields, where the request methods read them. Of the four
 * buttons, one starts the survey flow as its own activity, and the other three swap the history,
 * support or FAQ page into this activity's container.
 */
package com.privinex.sdk.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.ui.survey.FAQFragment;
import com.privinex.sdk.ui.survey.SupportFragment;
import com.privinex.sdk.ui.survey.TransactionHistoryFragment;

/**
 * Entry of the SDK: keeps the publisher, adwall and sub (user) ids on RestClient and opens the
 * SDK's pages: surveys (profile questions first), transaction history, support and FAQ.
 */
public class OffersActivity extends Activity {
    private static final String EXTRA_PUBLISHER_ID = "publisher_id";
    private static final String EXTRA_ADWALL_ID = "adwall_id";
    private static final String EXTRA_SUB_ID = "sub_id";

    /**
     * The Intent that opens this activity for the given publisher, adwall and user.
     */
    public static Intent newIntent(Context context, String publisherId, String adwallId, String subId) {
        // The extra keys are private, so newIntent is the way to supply the ids this activity
        // reads. A missing extra reads back as null.
        Intent intent = new Intent(context, OffersActivity.class);
        intent.putExtra(EXTRA_PUBLISHER_ID, publisherId);
        intent.putExtra(EXTRA_ADWALL_ID, adwallId);
        intent.putExtra(EXTRA_SUB_ID, subId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adscend_activity_offers);

        // These statics are set before any button can be tapped, so pages and requests started
        // afterwards read these ids. They are shared fields, so a second instance of this activity
        // overwrites them.
        RestClient.publisherId = getIntent().getStringExtra(EXTRA_PUBLISHER_ID);
        RestClient.adwallId = getIntent().getStringExtra(EXTRA_ADWALL_ID);
        // The surveys are listed on the publisher's adwall.
        RestClient.surveyWallId = RestClient.adwallId;
        RestClient.subId = getIntent().getStringExtra(EXTRA_SUB_ID);

        findViewById(R.id.adscend_activity_offers_surveys).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The survey flow runs as a separate activity, unlike the three pages below, so
                // finishing it returns to this screen.
                startActivity(new Intent(OffersActivity.this, MarketResearchActivity.class));
            }
        });
        findViewById(R.id.adscend_activity_offers_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(TransactionHistoryFragment.newInstance());
            }
        });
        findViewById(R.id.adscend_activity_offers_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(SupportFragment.newInstance());
            }
        });
        findViewById(R.id.adscend_activity_offers_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(FAQFragment.newInstance());
            }
        });
    }

    private void showPage(Fragment page) {
        // Each replace drops whatever page was in the container. The transaction adds no back
        // stack entry, so back leaves the activity rather than the page.
        getFragmentManager().beginTransaction().replace(R.id.adscend_activity_offers_container, page).commit();
    }
}
