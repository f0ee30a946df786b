/*
 * Exercises RedeemActivity's reward list against RewardsServer: each test seeds the server
 * balance, has App fetch it, opens the activity, picks a row, fills the e-mail dialog and
 * confirms. The checks cover the "need more points" dialog, the form fields posted as rec_redeem,
 * the success dialog, the PointsManager ledger after spending, refusal of bad addresses before
 * sending, and that failed replies or no network spend nothing. dialogText is shared from
 * HomeActivityTest and reads the latest dialog's views.
 */
package com.zalnelio.easymoneyrewards;

import static com.zalnelio.easymoneyrewards.HomeActivityTest.dialogText;
import static testing.Looping.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Build;
import android.widget.EditText;
import android.widget.ListView;

import com.loma.lomarewards1.R;
import com.zalnelio.easymoneyrewards.app.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import net.adxmi.android.os.PointsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RewardsServer;

@RunWith(RobolectricTestRunner.class)
public class RedeemActivityTest {

    @Before
    public void setUp() throws Exception {
        RewardsServer.start();
    }

    @After
    public void tearDown() {
        RewardsServer.stop();
    }

    /** The user holds these points on the server and the app has fetched them. */
    private RedeemActivity startWith(int points) {
        // Waits until App's cached points equal the seeded value, so the activity built next
        // starts from that balance.
        RewardsServer.setPoints(0, points);
        App.getInstance().fetchPoints();
        waitFor(() -> App.getInstance().getPoints() == points);
        return Robolectric.buildActivity(RedeemActivity.class).setup().get();
    }

    /** Picks a reward in the list, enters the e-mail asked for and confirms. */
    private void redeem(RedeemActivity redeem, int position, String email) {
        pick(redeem, position);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirms the prompt is the e-mail dialog and not "Oops!", so callers must pick a row the
        // balance can afford.
        assertTrue(((android.widget.TextView) ask.findViewById(R.id.tvTitle)).getText().toString().startsWith("Enter your"));
        ((EditText) ask.findViewById(R.id.edtEmail)).setText(email);
        ask.findViewById(R.id.btnOK).performClick();
    }

    private void pick(RedeemActivity redeem, int position) {
        ((ListView) redeem.findViewById(R.id.listView)).performItemClick(null, position, position);
    }

    @Test
    public void unaffordableRewardSaysMorePointsNeeded() {
        RedeemActivity redeem = startWith(999);
        ListView list = redeem.findViewById(R.id.listView);
        // One row per AdKeys.rewardTitles entry.
        assertEquals(AdKeys.rewardTitles.length, list.getAdapter().getCount());
        // Relies on row 0 costing more than 999 points.
        pick(redeem, 0);
        assertEquals("Oops!", dialogText(R.id.tvTitle));
        assertEquals("You need more points", dialogText(R.id.tvMessage));
    }

    @Test
    public void affordableRewardIsRequestedAndSpent() {
        RedeemActivity redeem = startWith(6000);
        // Row 1 is Paypal "$5 USD" for 5000 points, so 6000 - 5000 leaves 1000 in the ledger.
        redeem(redeem, 1, "ann@example.com");

        waitFor(() -> "Great!!".equals(dialogText(R.id.tvTitle)));
        Map<String, String> sent = RewardsServer.requests("rec_redeem").get(0);
        assertEquals("ann@example.com", sent.get("user_input"));
        assertEquals("Paypal", sent.get("gift_name"));
        assertEquals("$5 USD", sent.get("amount"));
        assertEquals("5000", sent.get("points"));
        assertEquals(Build.MODEL, sent.get("deviceName"));
        assertEquals(Build.MANUFACTURER, sent.get("deviceMan"));
        // The date field is day-month-year, built from the device clock when sending.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()), sent.get("Current_Date"));
        assertEquals("5000 Points Successfully Redeemed for $5 USD", dialogText(R.id.tvMessage));
        assertEquals(1000, PointsManager.getInstance(redeem).queryPoints());

        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // Pressing OK on the success dialog triggers a second getpoints request; the first came
        // from fetchPoints in startWith.
        waitFor(() -> RewardsServer.requests("getpoints").size() == 2);
    }

    @Test
    public void failedOrOfflineRedeemSpendsNothing() {
        RedeemActivity redeem = startWith(6000);
        // A plain-text reply cannot be parsed as JSON, and the parse exception's text is toasted
        // verbatim; the request is still recorded, but the ledger stays at 6000.
        RewardsServer.setRedeemFailure("Redeem failed, please try again later");
        redeem(redeem, 4, "ann@example.com");
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("org.json.JSONException: Value Redeem of type java.lang.String cannot be converted to JSONObject",
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, RewardsServer.requests("rec_redeem").size());
        assertEquals(6000, PointsManager.getInstance(redeem).queryPoints());

        // A JSON reply flagged with error gives the error_data_loading toast and no success
        // dialog.
        RewardsServer.setRedeemFailure("{\"error\":true}");
        redeem(redeem, 4, "ann@example.com");
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(redeem.getString(R.string.error_data_loading), ShadowToast.getTextOfLatestToast());
        assertFalse("Great!!".equals(dialogText(R.id.tvTitle)));
        assertEquals(6000, PointsManager.getInstance(redeem).queryPoints());

        ConnectivityManager cm = (ConnectivityManager) redeem.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the activity refuses on the click itself: the toast is checked
        // without waiting and rec_redeem stays at the 2 earlier attempts.
        shadowOf(cm).setActiveNetworkInfo(null);
        redeem(redeem, 4, "ann@example.com");
        assertEquals(redeem.getString(R.string.msg_network_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, RewardsServer.requests("rec_redeem").size());
        assertEquals(6000, PointsManager.getInstance(redeem).queryPoints());
    }

    @Test
    public void missingOrMalformedEmailIsAskedAgain() throws Exception {
        RedeemActivity redeem = startWith(6000);
        // An empty address gives the error_email toast and leaves the dialog open for another try.
        redeem(redeem, 0, "");
        assertEquals(redeem.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ((EditText) ask.findViewById(R.id.edtEmail)).setText("ann@");
        ask.findViewById(R.id.btnOK).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // Gives any request sent off the main thread time to reach the server before asserting
        // that none arrived.
        Thread.sleep(200);
        assertTrue(RewardsServer.requests("rec_redeem").isEmpty());
        assertEquals(6000, PointsManager.getInstance(redeem).queryPoints());
    }
}
