/*
 * Robolectric tests for the offers screen. Its intent ids must reach RestClient, its buttons open
 * the surveys activity or swap pages in one container, the FAQ toggles answers, transaction
 * history lists server data, and the support form checks its fields in order before sending. Each
 * test starts a local test server and an activity for publisher "pub", wall "wall" and user "u1".
 * Page work runs when the main looper idles, while replies arrive from the server asynchronously.
 * Replies that land after the page was left must show nothing.
 */
package com.privinex.sdk.ui;

import static testing.Looping.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privinex.sdk.R;
import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.ui.survey.FAQFragment;
import com.privinex.sdk.ui.survey.SupportFragment;
import com.privinex.sdk.ui.survey.TransactionHistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.SurveyApiServer;

@RunWith(RobolectricTestRunner.class)
public class OffersActivityTest {
    private OffersActivity activity;

    @Before
    public void setUp() throws Exception {
        // SurveyPagesTest.startServer sets the server up before the activity is built, and
        // tearDown stops it after each test.
        SurveyPagesTest.startServer();
        activity = Robolectric.buildActivity(OffersActivity.class,
                OffersActivity.newIntent(RuntimeEnvironment.getApplication(), "pub", "wall", "u1")).setup().get();
    }

    @After
    public void tearDown() {
        SurveyApiServer.stop();
    }

    private void open(int button) {
        activity.findViewById(button).performClick();
        // Idling runs the fragment transaction and any posted work the click queued, so page()
        // sees the new page.
        ShadowLooper.idleMainLooper();
    }

    private Object page() {
        // Returns whatever fragment currently fills the offers container; the tests check its type
        // after each button.
        return activity.getFragmentManager().findFragmentById(R.id.adscend_activity_offers_container);
    }

    private EditText input(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void keepsIdsAndOpensPages() throws Exception {
        // Clearing the static ids first proves the values below came from this activity's intent,
        // not from setUp's.
        RestClient.publisherId = RestClient.adwallId = RestClient.subId = null;
        activity = Robolectric.buildActivity(OffersActivity.class,
                OffersActivity.newIntent(RuntimeEnvironment.getApplication(), "pub7", "wall7", "user7")).setup().get();
        assertEquals("pub7", RestClient.publisherId);
        assertEquals("wall7", RestClient.adwallId);
        // The adwall id is expected in surveyWallId too.
        assertEquals("wall7", RestClient.surveyWallId);
        assertEquals("user7", RestClient.subId);

        open(R.id.adscend_activity_offers_surveys);
        // Surveys starts another activity rather than swapping a page, so it is checked through
        // the next started intent.
        assertEquals(MarketResearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        open(R.id.adscend_activity_offers_history);
        assertTrue(page() instanceof TransactionHistoryFragment);
        ListView history = activity.findViewById(R.id.fragment_offer_history_list);
        // The history adapter appears only once the server replies, so the test waits before
        // moving on.
        waitFor(() -> history.getAdapter() != null);
        open(R.id.adscend_activity_offers_support);
        assertTrue(page() instanceof SupportFragment);
        open(R.id.adscend_activity_offers_faq);
        assertTrue(page() instanceof FAQFragment);
    }

    @Test
    public void faqRowTogglesItsAnswer() {
        open(R.id.adscend_activity_offers_faq);
        ListView list = activity.findViewById(R.id.fragment_faq_list);
        // The list has one row per entry in support_questions, and row 1 must already be laid out
        // for getChildAt(1) to return it.
        assertEquals(activity.getResources().getStringArray(R.array.support_questions).length, list.getAdapter().getCount());
        View row = list.getChildAt(1);
        View answer = row.findViewById(R.id.adscend_list_item_faq_answer);
        assertEquals(activity.getResources().getStringArray(R.array.support_answers)[1], ((TextView) answer).getText().toString());
        assertEquals(View.GONE, answer.getVisibility());
        // Each click on the row flips the answer between GONE and VISIBLE, starting hidden.
        list.performItemClick(row, 1, 1);
        assertEquals(View.VISIBLE, answer.getVisibility());
        list.performItemClick(row, 1, 1);
        assertEquals(View.GONE, answer.getVisibility());
    }

    /** Does what sends one request, leaves the page for the FAQ at once, then lets the reply arrive. */
    private void leaveBeforeTheReply(Runnable request) throws InterruptedException {
        // Exactly one new request is expected; sent is the count the server log must reach.
        int sent = SurveyApiServer.requests.size() + 1;
        request.run();
        activity.findViewById(R.id.adscend_activity_offers_faq).performClick();
        // executePendingTransactions swaps in the FAQ page at once, before any reply can arrive.
        activity.getFragmentManager().executePendingTransactions();
        waitFor(() -> SurveyApiServer.requests.size() == sent);
        // The server has logged the request, but its reply may still be in flight. The pause lets
        // it land before idling runs any posted callback.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    private void fillSupportMessage() {
        open(R.id.adscend_activity_offers_support);
        ((Spinner) activity.findViewById(R.id.fragment_support_subject_spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        input(R.id.fragment_support_name_input).setText("Ann");
        input(R.id.fragment_support_email_input).setText("ann@example.com");
        input(R.id.fragment_support_message_input).setText("Hello");
    }

    @Test
    public void repliesArrivingAfterThePageWasLeftShowNothing() throws Exception {
        SurveyApiServer.addSurvey("Travel", 80, "Points", 15);
        SurveyApiServer.completeSurvey("u1", "Travel");
        // History is requested and then left at once, with a completed survey on the server so
        // that the reply carries a row.
        leaveBeforeTheReply(() -> {
            activity.findViewById(R.id.adscend_activity_offers_history).performClick();
            activity.getFragmentManager().executePendingTransactions();
        });
        fillSupportMessage();
        leaveBeforeTheReply(this::send);
        // The message still reaches the server even though its page was left first.
        assertEquals(1, SurveyApiServer.supportMessages.size());
        fillSupportMessage();
        SurveyApiServer.failNext(500);
        leaveBeforeTheReply(this::send);
        // Neither the sent reply nor the failed one may raise a dialog, and the FAQ page stays.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(page() instanceof FAQFragment);
    }

    @Test
    public void transactionHistoryListsTheUsersTransactions() throws Exception {
        SurveyApiServer.addSurvey("Travel", 80, "Points", 15);
        SurveyApiServer.completeSurvey("u1", "Travel");
        open(R.id.adscend_activity_offers_history);
        ListView list = activity.findViewById(R.id.fragment_offer_history_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Travel", ((TextView) row.findViewById(R.id.adscend_list_item_transaction_offer)).getText().toString());
        // The currency cell joins the amount 80 and the name "Points" with a space.
        assertEquals("80 Points", ((TextView) row.findViewById(R.id.adscend_list_item_transaction_currency)).getText().toString());
    }

    /** Subject 1 ("not credited"), answered yes: every field of the form shows. */
    private void openSupportNotCredited() {
        open(R.id.adscend_activity_offers_support);
        ((Spinner) activity.findViewById(R.id.fragment_support_subject_spinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // Subject 1 first shows the 24-hour question and hides Send until Yes is chosen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_support_24hrs_root).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_support_send_btn).getVisibility());
        activity.findViewById(R.id.fragment_support_yes_radiobtn).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_support_send_btn).getVisibility());
    }

    private void send() {
        activity.findViewById(R.id.fragment_support_send_btn).performClick();
    }

    @Test
    public void supportReportsEachMissingFieldOnIt() {
        openSupportNotCredited();
        // Errors come one at a time, in form order, as each field is fixed: name, a valid e-mail
        // ("ann@" fails), date, offer name, then message.
        send();
        assertEquals(activity.getString(R.string.name_required), input(R.id.fragment_support_name_input).getError().toString());
        input(R.id.fragment_support_name_input).setText("Ann");
        input(R.id.fragment_support_email_input).setText("ann@");
        send();
        assertNull(input(R.id.fragment_support_name_input).getError());
        assertEquals(activity.getString(R.string.valid_email_required), input(R.id.fragment_support_email_input).getError().toString());
        input(R.id.fragment_support_email_input).setText("ann@example.com");
        send();
        TextView date = activity.findViewById(R.id.fragment_support_offer_date);
        assertEquals("Please tap here to select date", date.getText().toString());
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2024, 2, 9 is 9 March 2024 and shows as 03/09/24.
        picker.updateDate(2024, 2, 9);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("03/09/24", date.getText().toString());
        send();
        assertEquals(activity.getString(R.string.offer_name_required), input(R.id.fragment_support_offername_input).getError().toString());
        input(R.id.fragment_support_offername_input).setText("Travel");
        send();
        assertEquals(activity.getString(R.string.message_required), input(R.id.fragment_support_message_input).getError().toString());
        // No send with a missing field reaches the server.
        assertTrue(SurveyApiServer.supportMessages.isEmpty());
    }

    @Test
    public void supportSendsFormThenShowsSentAndClearsOrShowsNoConnection() throws Exception {
        open(R.id.adscend_activity_offers_support);
        ((Spinner) activity.findViewById(R.id.fragment_support_subject_spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_support_message_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_support_24hrs_root).getVisibility());
        input(R.id.fragment_support_name_input).setText("Ann");
        input(R.id.fragment_support_email_input).setText("ann@example.com");
        input(R.id.fragment_support_message_input).setText("Where is my survey?");
        send();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.msg_sent), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        JsonObject sent = SurveyApiServer.supportMessages.get(0);
        // subject_id is the spinner position as text, and sub_id is the user id from the
        // activity's intent.
        assertEquals("2", sent.get("subject_id").getAsString());
        assertEquals("Where is my survey?", sent.get("message").getAsString());
        assertEquals("u1", sent.get("sub_id").getAsString());
        assertEquals("", input(R.id.fragment_support_name_input).getText().toString());
        // A successful send empties the form and resets the subject to position 0.
        assertEquals(0, ((Spinner) activity.findViewById(R.id.fragment_support_subject_spinner)).getSelectedItemPosition());

        // Kept so that the wait below can tell a new dialog from this one by reference.
        android.app.AlertDialog sentDialog = ShadowAlertDialog.getLatestAlertDialog();
        ((Spinner) activity.findViewById(R.id.fragment_support_subject_spinner)).setSelection(3);
        ShadowLooper.idleMainLooper();
        input(R.id.fragment_support_name_input).setText("Ann");
        input(R.id.fragment_support_email_input).setText("ann@example.com");
        input(R.id.fragment_support_message_input).setText("Hello");
        SurveyApiServer.failNext(500);
        send();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != sentDialog);
        assertEquals(activity.getString(R.string.no_connection), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the failure the typed fields are kept, unlike after a success.
        assertEquals("Ann", input(R.id.fragment_support_name_input).getText().toString());
    }
}
