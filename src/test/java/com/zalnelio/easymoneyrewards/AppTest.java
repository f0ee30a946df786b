/*
 * Exercises the App singleton's account state against RewardsServer. The tests cover parsing login
 * replies built by HomeActivityTest.login, restoring a saved login in onCreate and logging out.
 * They also cover the daily reward countdown, which sendPoints restarts.
 */
package com.zalnelio.easymoneyrewards;

import static com.zalnelio.easymoneyrewards.HomeActivityTest.login;
import static testing.Looping.waitFor;
import static org.junit.Assert.*;

import com.zalnelio.easymoneyrewards.app.App;

import java.util.Map;

import net.adxmi.android.os.PointsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.RewardsServer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private App app;

    @Before
    public void setUp() throws Exception {
        RewardsServer.start();
        app = App.getInstance();
    }

    @After
    public void tearDown() {
        RewardsServer.stop();
    }

    @Test
    public void loginIsSavedRestoredAndLoggedOut() throws Exception {
        RewardsServer.addAccount(42, "ann@example.com", "tok42");
        // A valid reply puts the 300 points both on App and in the PointsManager ledger.
        assertTrue(app.parseLoginResponse(login(42, "tok42", 300, 0, 1000)));
        assertEquals(300, app.getPoints());
        assertEquals(300, PointsManager.getInstance(app).queryPoints());

        // The in-memory fields are blanked before onCreate, so the values read back must come from
        // storage; the username comes from the account's "username" field, not from the email.
        app.setAccountId(0);
        app.setUsername("");
        app.setAccessToken("");
        app.onCreate(); // a new start of the app
        assertEquals(42, app.getAccountId());
        assertEquals("ann", app.getUsername());
        assertEquals("tok42", app.getAccessToken());

        app.logout();
        assertEquals(0, app.getAccountId());
        assertEquals("", app.getAccessToken());
        // The ledger reset is waited for rather than checked at once, and the server must have
        // received account.logOut with the old id and token; a later onCreate restores nothing.
        waitFor(() -> PointsManager.getInstance(app).queryPoints() == 0);
        Map<String, String> sent = RewardsServer.requests("account.logOut").get(0);
        assertEquals("42", sent.get("accountId"));
        assertEquals("tok42", sent.get("accessToken"));
        app.onCreate();
        assertEquals(0, app.getAccountId());
    }

    @Test
    public void refusedLoginRepliesFillNothing() throws Exception {
        // Three refused replies: error true, no account array, and a bare error_code. None of them
        // fills the account or points, yet error_code 3 is kept as the daily reward value.
        assertFalse(app.parseLoginResponse(login(9, "t9", 50, 0, 0).put("error", true)));
        JSONObject noAccount = login(9, "t9", 50, 0, 0);
        noAccount.remove("account");
        assertFalse(app.parseLoginResponse(noAccount));
        assertFalse(app.parseLoginResponse(new JSONObject().put("error_code", 3)));
        assertEquals(3, app.getDailyReward());
        assertEquals(0, app.getAccountId());
        assertEquals(0, app.getPoints());
    }

    @Test
    public void countdownFormatsAndRestartsOnlyAfterDailyReward() throws Exception {
        // With reward time 0 and now 3,723,000 ms, 86,400,000 − 3,723,000 = 82,677,000 ms remain,
        // which is 22:57:57; the first read already shows 22:57:56 and the next 22:57:55.
        app.parseLoginResponse(login(7, "t7", 0, 0, 3723000));
        assertEquals("Next Reward in 22:57:56", app.getRewardCountdown());
        assertEquals("Next Reward in 22:57:55", app.getRewardCountdown());

        // A now of 90,000,000 is past the 86,400,000 ms window, so the reward is due. A "NO"
        // sendPoints keeps it due, while "YES" adds 20 (total 25) and restarts the countdown at
        // 23:59:59.
        app.parseLoginResponse(login(7, "t7", 0, 0, 90000000));
        assertEquals("Get your Reward now!", app.getRewardCountdown());
        app.sendPoints(5, "NO");
        assertEquals("Get your Reward now!", app.getRewardCountdown());
        app.sendPoints(20, "YES");
        assertEquals(25, app.getPoints());
        assertEquals("Next Reward in 23:59:59", app.getRewardCountdown());
        waitFor(() -> RewardsServer.getPoints(7) == 25);
        assertEquals("t7", RewardsServer.requests("pointadd").get(0).get("accessToken"));
    }
}
