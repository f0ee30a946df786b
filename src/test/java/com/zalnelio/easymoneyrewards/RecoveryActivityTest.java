package com.zalnelio.easymoneyrewards;

import static testing.Looping.waitFor;
import static org.junit.Assert.*;

import android.widget.EditText;

import com.loma.lomarewards1.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.RewardsServer;

@RunWith(RobolectricTestRunner.class)
public class RecoveryActivityTest {
    /**
     * A new activity is built for every test in setUp, after the account exists on the server.
     */
    private RecoveryActivity recovery;

    @Before
    public void setUp() throws Exception {
        RewardsServer.start();
        RewardsServer.addAccount(5, "ann@example.com", "t5");
        recovery = Robolectric.buildActivity(RecoveryActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        RewardsServer.stop();
    }

    /**
     * Validation and sending both start from the click, so this pumps no looper; callers expecting
     * a server reply follow it with waitForToast.
     */
    private void submit(String email) {
        ((EditText) recovery.findViewById(R.id.PasswordRecoveryEmail)).setText(email);
        recovery.findViewById(R.id.PasswordRecoveryBtn).performClick();
    }

    /**
     * Compares against the resolved resource text and polls until the latest toast matches,
     * failing with "timed out" after 10 s.
     */
    private void waitForToast(int resId) {
        String want = recovery.getString(resId);
        waitFor(() -> want.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void knownEmailGetsResetLinkAndCloses() {
        submit("ann@example.com");
        waitForToast(R.string.msg_password_reset_link_sent);
        Map<String, String> sent = RewardsServer.requests("account.recovery").get(0);
        assertEquals("1", sent.get("clientId"));
        assertEquals("ann@example.com", sent.get("email"));
        // A successful request closes the screen.
        assertTrue(recovery.isFinishing());
    }

    @Test
    public void emptyOrMalformedEmailIsRefusedBeforeSending() {
        submit("");
        assertEquals(recovery.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
        submit("ann@example");
        assertEquals(2, ShadowToast.shownToastCount());
        submit("ann.example.com");
        assertEquals(recovery.getString(R.string.error_email), ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertTrue(RewardsServer.requests("account.recovery").isEmpty());
    }

    @Test
    public void unknownEmailOrUnreachableServerKeepsScreen() {
        submit("bob@example.com");
        waitForToast(R.string.msg_no_such_user_in_bd);
        assertFalse(recovery.isFinishing());

        // Stopping the server mid-test makes the next request fail; tearDown then calls stop a
        // second time.
        RewardsServer.stop();
        submit("ann@example.com");
        waitForToast(R.string.error_data_loading);
        assertFalse(recovery.isFinishing());
    }
}
