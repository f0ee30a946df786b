/*
 * Robolectric tests for the profile flow in MarketResearchActivity, driven question by question
 * against a local test server. Answers come from typed text, radio groups, a date picker, and
 * AnswersListActivity results that the helpers hand back by hand. The tests check page order, when
 * Continue is enabled, that Previous keeps answers, and what the server stores for user7. show
 * jumps straight to a page, skipping the earlier ones, and submission failures offer Retry or Go
 * back.
 */
package com.privinex.sdk.ui;

import static testing.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.ui.survey.SurveyListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import standin.ProfileHandler;
import standin.SurveyApiServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileFlowTest {
    private MarketResearchActivity activity;

    @Before
    public void setUp() throws Exception {
        // RestClient keeps a private static instance; clearing it by reflection keeps a client and
        // profile from an earlier test from carrying over.
        java.lang.reflect.Field instance = RestClient.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SurveyApiServer.start(0);
        // baseUrl and the ids are static and are set before the activity is built; subId user7 is
        // the key the stored profile is looked up under.
        RestClient.baseUrl = SurveyApiServer.url();
        RestClient.publisherId = "pub1";
        RestClient.subId = "user7";
        activity = Robolectric.buildActivity(MarketResearchActivity.class).setup().get();
        // Idling runs the first page's posted work before a test clicks.
        idle();
    }

    @After
    public void tearDown() {
        SurveyApiServer.stop();
    }

    @Test
    public void pagesInOrderKeepAnswersAndSubmitTheProfile() throws Exception {
        // Get started and create profile lead to question 1 of 17.
        click(R.id.adscend_fragment_getstarted_nextbtn);
        click(R.id.adscend_fragment_create_profile_nextbtn);

        assertQuestion(R.id.adscend_fragment_country_questionno, 1);
        // Continue stays disabled until the country text matches an accepted name.
        assertFalse(enabled(R.id.adscend_fragment_country_continuebtn));
        ((TextView) activity.findViewById(R.id.fragment_country_input)).setText("United States");
        click(R.id.adscend_fragment_country_continuebtn);

        assertQuestion(R.id.adscend_fragment_highest_education_questionno, 2);
        assertFalse(enabled(R.id.adscend_fragment_highest_education_continuebtn));
        pick(R.id.adscend_fragment_highest_education_answerbtn, 4);
        // Row 4 of the education answers is shown as Bachelor's degree and later stored as
        // highest_education 4.
        assertEquals("Bachelor's degree", text(R.id.adscend_fragment_highest_education_answerbtn));
        click(R.id.adscend_fragment_highest_education_continuebtn);

        assertQuestion(R.id.adscend_fragment_pretax_income_questionno, 3);
        // Previous keeps the picked answer.
        click(R.id.adscend_fragment_pretax_income_previousbtn);
        assertEquals("Bachelor's degree", text(R.id.adscend_fragment_highest_education_answerbtn));
        assertTrue(enabled(R.id.adscend_fragment_highest_education_continuebtn));
        click(R.id.adscend_fragment_highest_education_continuebtn);
        pick(R.id.adscend_fragment_pretax_income_answerbtn, 2);
        click(R.id.adscend_fragment_pretax_income_continuebtn);

        assertQuestion(R.id.adscend_fragment_mailing_address_questionno, 4);
        type(R.id.adscend_fragment_mailing_address_input_1, "12 Elm Street");
        type(R.id.adscend_fragment_mailing_address_city, "Springfield");
        type(R.id.adscend_fragment_mailing_address_state, "IL");
        type(R.id.adscend_fragment_mailing_zip_state, "62701");
        // Every address field is filled here; a blank state keeps Continue disabled, as the next
        // test shows.
        click(R.id.adscend_fragment_mailing_address_continuebtn);

        assertQuestion(R.id.adscend_fragment_residence_questionno, 5);
        checkChild(R.id.adscend_fragment_residence_radiogroup, 1);
        // Previous keeps the typed address, and the checked residence.
        click(R.id.adscend_fragment_residence_previousbtn);
        assertEquals("Springfield", text(R.id.adscend_fragment_mailing_address_city));
        assertTrue(enabled(R.id.adscend_fragment_mailing_address_continuebtn));
        click(R.id.adscend_fragment_mailing_address_continuebtn);
        // On the way forward again, residence still has child 1 checked, and it is stored as 1.
        assertTrue(((CompoundButton) ((RadioGroup) activity.findViewById(R.id.adscend_fragment_residence_radiogroup)).getChildAt(1)).isChecked());
        click(R.id.adscend_fragment_residence_continuebtn);

        assertQuestion(R.id.adscend_fragment_current_employment_questionno, 6);
        pick(R.id.adscend_fragment_current_employment_answerbtn, 0);
        click(R.id.adscend_fragment_current_employment_continuebtn);

        assertQuestion(R.id.adscend_fragment_primary_occupation_questionno, 7);
        pick(R.id.adscend_fragment_primary_occupation_answerbtn, 4);
        click(R.id.adscend_fragment_primary_occupation_continuebtn);

        assertQuestion(R.id.adscend_fragment_hispanic_descent_questionno, 8);
        // Continue waits for a radio choice here.
        assertFalse(enabled(R.id.adscend_fragment_hispanic_descent_continuebtn));
        checkChild(R.id.adscend_fragment_hispanic_descent_radiogroup, 1);
        click(R.id.adscend_fragment_hispanic_descent_continuebtn);

        assertQuestion(R.id.adscend_fragment_how_children_questionno, 9);
        pick(R.id.adscend_fragment_how_children_answerbtn, 1);
        // With row 1 picked, Continue waits for the date chosen below.
        assertFalse(enabled(R.id.adscend_fragment_how_children_continuebtn));
        click(R.id.adscend_fragment_how_children_dob_btn);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so 2014, 2, 5 shows as 03/05/14 and is stored as 2014-03-05.
        dialog.updateDate(2014, 2, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("03/05/14", text(R.id.adscend_fragment_how_children_dob_btn));
        click(R.id.adscend_fragment_how_children_continuebtn);

        assertQuestion(R.id.adscend_fragment_ethnic_background_questionno, 10);
        pick(R.id.adscend_fragment_ethnic_background_answerbtn, 2);
        click(R.id.adscend_fragment_ethnic_background_continuebtn);

        assertQuestion(R.id.adscend_fragment_devices_you_own_questionno, 11);
        click(R.id.checkbox_android);
        click(R.id.checkbox_iphone);
        // Android and iPhone checked give the stored device list [0,2].
        click(R.id.adscend_fragment_devices_you_own_continuebtn);

        // Submission is asynchronous, so the test waits for the success page before reading what
        // the server stored.
        waitFor(() -> activity.findViewById(R.id.adscend_fragment_profile_success_continuebtn) != null);
        JsonObject stored = ProfileHandler.profiles.get("user7");
        // The typed United States ends up as country 28 in the stored profile.
        assertEquals(28, stored.get("country").getAsInt());
        assertEquals("12 Elm Street", stored.get("address1").getAsString());
        assertEquals(4, stored.get("highest_education").getAsInt());
        assertEquals(1, stored.get("residence").getAsInt());
        assertEquals("2014-03-05", stored.get("child_dob").getAsString());
        assertEquals("[0,2]", stored.get("devices").toString());

        // Then the survey list; with none listed for the user, it reports them unavailable.
        click(R.id.adscend_fragment_profile_success_continuebtn);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.adscend_activity_market_research_container) instanceof SurveyListFragment);
        // waitFor is needed because the activity finishes only after the survey list reply
        // arrives.
        waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.surveys_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continueIsEnabledAsEachPageSays() throws Exception {
        // show(n) opens page n, which is question n-1: page 2 is the country question, 5 the
        // address, 8 occupation, 10 children and 12 devices.
        show(2);
        TextView country = activity.findViewById(R.id.fragment_country_input);
        country.setText("united states");
        // Lower-case text is not accepted, while spaces around a correctly cased name are.
        assertFalse(enabled(R.id.adscend_fragment_country_continuebtn));
        country.setText(" France ");
        assertTrue(enabled(R.id.adscend_fragment_country_continuebtn));

        show(5);
        type(R.id.adscend_fragment_mailing_address_input_1, "12 Elm Street");
        type(R.id.adscend_fragment_mailing_address_city, "Springfield");
        // A state made only of spaces counts as empty.
        type(R.id.adscend_fragment_mailing_address_state, "  ");
        type(R.id.adscend_fragment_mailing_zip_state, "62701");
        assertFalse(enabled(R.id.adscend_fragment_mailing_address_continuebtn));
        type(R.id.adscend_fragment_mailing_address_state, "IL");
        assertTrue(enabled(R.id.adscend_fragment_mailing_address_continuebtn));

        // The occupation page leaves Continue enabled before any answer.
        show(8);
        assertTrue(enabled(R.id.adscend_fragment_primary_occupation_continuebtn));

        // "None" children needs no date; another answer waits for one.
        show(10);
        assertFalse(enabled(R.id.adscend_fragment_how_children_continuebtn));
        pick(R.id.adscend_fragment_how_children_answerbtn, 4);
        assertTrue(enabled(R.id.adscend_fragment_how_children_continuebtn));
        // Row 4 hides the date button, and row 0 shows it.
        assertEquals(View.GONE, activity.findViewById(R.id.adscend_fragment_how_children_dob_btn).getVisibility());
        pick(R.id.adscend_fragment_how_children_answerbtn, 0);
        assertFalse(enabled(R.id.adscend_fragment_how_children_continuebtn));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adscend_fragment_how_children_dob_btn).getVisibility());

        // Checking "none" clears the devices; unchecking everything disables Continue.
        show(12);
        click(R.id.checkbox_ipad);
        click(R.id.checkbox_none);
        assertFalse(((CheckBox) activity.findViewById(R.id.checkbox_ipad)).isChecked());
        assertTrue(enabled(R.id.adscend_fragment_devices_you_own_continuebtn));
        click(R.id.checkbox_none);
        assertFalse(enabled(R.id.adscend_fragment_devices_you_own_continuebtn));
    }

    @Test
    public void failedSubmitOffersRetryAndExistingEmailOffersGoBack() throws Exception {
        // An empty profile is refused: Retry, then Retry with the answers given succeeds.
        show(13);
        // show(13) opens the submission page, which sends the profile without a click; the button
        // shows only after the reply.
        waitFor(() -> activity.findViewById(R.id.adscend_fragment_process_answers_retrybtn).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.retry), text(R.id.adscend_fragment_process_answers_retrybtn));
        assertEquals(activity.getString(R.string.request_failed), text(R.id.adscend_fragment_process_answers_failed));
        // The fields are set on the profile that RestClient.getProfile returns, so the retry
        // submits them without going back through the pages.
        RestClient.getProfile().countryIndex = 10;
        RestClient.getProfile().address1 = "3 Rue Verte";
        click(R.id.adscend_fragment_process_answers_retrybtn);
        waitFor(() -> activity.findViewById(R.id.adscend_fragment_profile_success_continuebtn) != null);

        // The same user again: the e-mail exists, and Go back returns to the last question.
        show(13);
        waitFor(() -> activity.findViewById(R.id.adscend_fragment_process_answers_retrybtn).getVisibility() == View.VISIBLE);
        // user7 was stored by the retry above, so a second submission is refused as an existing
        // e-mail and the button becomes Go back.
        assertEquals(activity.getString(R.string.email_exists), text(R.id.adscend_fragment_process_answers_failed));
        assertEquals(activity.getString(R.string.go_back), text(R.id.adscend_fragment_process_answers_retrybtn));
        click(R.id.adscend_fragment_process_answers_retrybtn);
        assertQuestion(R.id.adscend_fragment_devices_you_own_questionno, 11);
    }

    /** Shows the page at index as the page before it moving on would. */
    private void show(int index) {
        // Calls the activity's own next-question step with the previous index, so page index
        // appears without walking through the earlier pages.
        activity.onNextQuestion(index - 1);
        idle();
    }

    /** Taps the answer button, taps row in AnswersListActivity and hands its result back. */
    private void pick(int answerButton, int row) {
        click(answerButton);
        // Robolectric records the started intent but does not launch it, so the list activity is
        // built from that intent.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        AnswersListActivity list = Robolectric.buildActivity(AnswersListActivity.class, request).setup().get();
        ListView listView = list.findViewById(R.id.adscend_activity_answers_list_listview);
        // The row index is given as both position and id, with no row view.
        listView.performItemClick(null, row, row);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Delivers the list's result intent to the profile activity as if the list had returned.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        idle();
    }

    private void checkChild(int group, int index) {
        ((RadioGroup) activity.findViewById(group)).getChildAt(index).performClick();
        idle();
    }

    private void type(int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertQuestion(int id, int number) {
        // Each question page is expected to read "Question n of 17".
        assertEquals("Question " + number + " of 17", text(id));
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as the fragment changes after a click.
        ShadowLooper.idleMainLooper();
    }

}
