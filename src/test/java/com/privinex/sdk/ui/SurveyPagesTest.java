/*
 * Drives MarketResearchActivity's survey list against SurveyApiServer, which setUp starts with two
 * surveys for user "u1" and tearDown stops. Tests reach the list through openSurveyList and then
 * poll with waitFor, because loading finishes after the call that starts it. They check both the
 * grid and the request log the server keeps. The tests cover fetching, opening a survey and
 * reloading once it is completed, replies that arrive after the screen is gone, reuse of a stored
 * profile per sub id, the empty list and retry after a failed load.
 */
package com.privinex.sdk.ui;

import static testing.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import standin.SurveyApiServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyPagesTest {

    /** Starts the API stand-in and points the SDK at it, as user "u1" of publisher "pub", wall "wall". */
    static void startServer() throws Exception {
        SurveyApiServer.start(0);
        // RestClient fields are static, so every screen built later in the same test uses these
        // values until a test changes them, as the profile test does with subId.
        RestClient.baseUrl = SurveyApiServer.url();
        RestClient.publisherId = "pub";
        RestClient.adwallId = RestClient.surveyWallId = "wall";
        RestClient.subId = "u1";
    }


    private ActivityController<MarketResearchActivity> controller;
    private MarketResearchActivity activity;

    @Before
    public void setUp() throws Exception {
        startServer();
        // The grid shows these in the order added, so row 0 is "Shopping habits" and row 1 is
        // "Travel", and several assertions rely on that order.
        SurveyApiServer.addSurvey("Shopping habits", 50, "Points", 10);
        SurveyApiServer.addSurvey("Travel", 80, "Points", 15);
    }

    @After
    public void tearDown() {
        SurveyApiServer.stop();
    }

    private GridView openSurveyList() {
        controller = Robolectric.buildActivity(MarketResearchActivity.class).setup();
        activity = controller.get();
        // onNextQuestion(14) moves the new activity to the survey list, and idling the main looper
        // runs the posted work so the grid is in the layout when it is looked up.
        activity.onNextQuestion(14);
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.adscend_fragment_survey_list_collectionview);
    }

    @Test
    public void listsSurveysForDeviceAndReloadsAfterCompletion() throws Exception {
        GridView grid = openSurveyList();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        String adId = AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        // The advertising id the test reads itself must appear as the device parameter, in a path
        // built from the publisher, wall and sub id set in startServer.
        assertTrue(SurveyApiServer.requests.contains("GET /v1/publisher/pub/surveys/wall/profile/u1/surveys.json?device=" + adId));

        SurveyView row = (SurveyView) grid.getAdapter().getView(0, null, grid);
        row.clickTarget.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Clicking row 0 must start an activity for result whose data is the server's click link
        // for survey index 0.
        assertEquals(SurveyApiServer.url() + "/click/0", opened.getDataString());

        // The survey is completed on the server before RESULT_OK arrives, so the reload finds only
        // "Travel": 2 rows become 1, and the toast names the completed survey with its 50 Points.
        SurveyApiServer.completeSurvey("u1", "Shopping habits");
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && grid.getAdapter().getCount() == 1);
        assertEquals("Shopping habits has been completed with currency 50 Points", ShadowToast.getTextOfLatestToast());
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.adscend_surveys_list_item_name);
        assertEquals("Travel", name.getText().toString());
    }

    @Test
    public void completionsArrivingAfterTheUserLeftShowNothing() throws Exception {
        GridView grid = openSurveyList();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        ((SurveyView) grid.getAdapter().getView(0, null, grid)).clickTarget.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
        SurveyApiServer.completeSurvey("u1", "Shopping habits");
        // sent allows exactly one request more than the log holds now, the check made after the
        // result; the 300 ms sleep and looper idle let late callbacks run, so zero toasts and no
        // further request show that the destroyed activity drops the reply.
        int sent = SurveyApiServer.requests.size() + 1;
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        waitFor(() -> SurveyApiServer.requests.size() == sent);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(sent, SurveyApiServer.requests.size());
    }

    @Test
    public void storedProfileReopensAtTheSurveyListForItsSubIdOnly() throws Exception {
        RestClient.getProfile().countryIndex = 28;
        RestClient.getProfile().address1 = "12 Elm Street";
        activity = Robolectric.buildActivity(MarketResearchActivity.class).setup().get();
        // The profile fields are stored under sub id "u1" before this activity moves on, and the
        // test waits for the profile success screen's continue button.
        activity.onNextQuestion(12);
        waitFor(() -> activity.findViewById(R.id.adscend_fragment_profile_success_continuebtn) != null);

        // A second new activity opens straight at the survey list, with no onNextQuestion call,
        // because a profile is stored.
        GridView grid = Robolectric.buildActivity(MarketResearchActivity.class).setup().get()
                .findViewById(R.id.adscend_fragment_survey_list_collectionview);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        TextView name = grid.getAdapter().getView(1, null, grid).findViewById(R.id.adscend_surveys_list_item_name);
        assertEquals("Travel", name.getText().toString());

        // After the sub id changes, a new activity starts again at the get-started screen, so a
        // stored profile counts only for the sub id it was saved under.
        RestClient.subId = "u2";
        activity = Robolectric.buildActivity(MarketResearchActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.adscend_fragment_getstarted_nextbtn));
    }

    @Test
    public void noSurveysReportsUnavailable() throws Exception {
        // With both surveys completed the load returns nothing, and the activity finishes itself
        // after showing the surveys_unavailable toast.
        SurveyApiServer.completeSurvey("u1", "Shopping habits");
        SurveyApiServer.completeSurvey("u1", "Travel");
        openSurveyList();
        waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.surveys_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadShowsRetryWhichReloads() throws Exception {
        // The next request fails with status 500, so the failed view and retry button show; the
        // click sends a new request that fills 2 rows and hides the button.
        SurveyApiServer.failNext(500);
        GridView grid = openSurveyList();
        View retry = activity.findViewById(R.id.adscend_fragment_survey_list_retrybtn);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adscend_fragment_survey_list_failed).getVisibility());

        retry.performClick();
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals(View.GONE, retry.getVisibility());
    }
}
