/*
 * Tests HomeActivity against RewardsServer: the points and countdown shown at start, the rate
 * dialog, claiming the daily reward once and refreshing points from the server. It also checks the
 * tiles that open other screens and the double back press that leaves. Time moves by advancing the
 * main looper's clock with tick, and helpers read text from the activity or from the latest
 * dialog.
 */
package com.zalnelio.easymoneyrewards;

import static testing.Looping.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.loma.lomarewards1.R;
import com.zalnelio.easymoneyrewards.app.App;
import com.zalnelio.easymoneyrewards.main.HomeActivity;
import com.zalnelio.easymoneyrewards.main.VideoActivity;

import java.time.Duration;
import java.util.Map;

import net.adxmi.android.os.PointsManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.RewardsServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() throws Exception {
        RewardsServer.start();
    }

    @After
    public void tearDown() {
        RewardsServer.stop();
    }


    /** A login reply as the server sends it; times in ms. */
    static JSONObject login(long id, String token, int points, long rewardTime, long now) throws Exception {
        // The account array holds one object, whose points, daily_reward_time and current_time set
        // App's points and countdown.
        return new JSONObject().put("error", false).put("accountId", id).put("accessToken", token)
                .put("account", new org.json.JSONArray().put(new JSONObject().put("fullname", "Ann Lee")
                        .put("username", "ann").put("email", "ann@example.com").put("ip_addr", "127.0.0.1")
                        .put("state", 0).put("points", points).put("daily_reward_time", rewardTime)
                        .put("current_time", now)));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private static void tick(int seconds) {
        // idleFor advances the looper clock and runs every task due within that span, such as the
        // timer's display updates.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private HomeActivity start() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void startShowsAccountPointsAndCountdown() throws Exception {
        // With current_time one hour short of 86,400,000 ms and reward time 0, 3,600,000 ms
        // remain, so after one tick the timer reads 00:59:59.
        App.getInstance().parseLoginResponse(login(7, "t7", 150, 0, 86400000L - 3600000L));
        HomeActivity home = start();
        assertEquals("150", text(home, R.id.textView_points_activity_home));
        tick(1);
        assertEquals("Next Reward in 00:59:59", text(home, R.id.tvTimer));
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // rate dialog not due on the first launch
    }

    @Test
    public void rateDialogShowsTheAppsBuilderOnceDue() {
        // first_launch two days back with one launch recorded makes the rate dialog due on this
        // start, and its title must equal AdKeys.RATE_DIALOG_TITLE.
        RuntimeEnvironment.getApplication().getSharedPreferences("rate_dialog", 0).edit()
                .putLong("first_launch", System.currentTimeMillis() - 2 * 86400000L).putLong("launches", 1).apply();
        start();
        assertEquals(AdKeys.RATE_DIALOG_TITLE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void dailyRewardCreditsOnceAndTellsServer() {
        // No login is parsed here, so the account id is 0 and the server is told userid "0".
        HomeActivity home = start();
        int reward = AdKeys.DAILY_REWARD_POINTS;
        home.findViewById(R.id.layout_click).performClick();
        assertEquals(reward + " Points Received", dialogText(R.id.tvMessage));
        assertEquals("" + reward, text(home, R.id.textView_points_activity_home));
        assertEquals(reward, PointsManager.getInstance(home).queryPoints());
        // The pointadd request is sent asynchronously, so the test waits for it before checking
        // isDailyReward "YES" and the server balance.
        waitFor(() -> !RewardsServer.requests("pointadd").isEmpty());
        Map<String, String> told = RewardsServer.requests("pointadd").get(0);
        assertEquals("YES", told.get("isDailyReward"));
        assertEquals("0", told.get("userid"));
        assertEquals(reward, RewardsServer.getPoints(0));

        // After the dialog closes, a second claim shows "Taken Already" without changing the
        // points or sending another pointadd.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        home.findViewById(R.id.layout_click).performClick();
        assertEquals("Taken Already", dialogText(R.id.tvTitle));
        assertEquals("" + reward, text(home, R.id.textView_points_activity_home));
        assertEquals(1, RewardsServer.requests("pointadd").size());
    }

    @Test
    public void countdownReachingZeroMakesRewardAvailable() throws Exception {
        // 2,000 ms remain: one tick shows 00:00:01 and the next reaches zero and shows the reward
        // message. Clearing the available flag first means the countdown itself must make the
        // reward claimable, which the click then proves.
        App.getInstance().parseLoginResponse(login(7, "t7", 0, 0, 86400000L - 2000));
        HomeActivity home = start();
        new AppSettings(home).setRewardAvailable(false);
        tick(1);
        assertEquals("Next Reward in 00:00:01", text(home, R.id.tvTimer));
        tick(1);
        assertEquals("Get your Reward now!", text(home, R.id.tvTimer));
        home.findViewById(R.id.layout_click).performClick();
        assertEquals(AdKeys.DAILY_REWARD_POINTS + " Points Received", dialogText(R.id.tvMessage));
    }

    @Test
    public void refreshFetchesPointsFromServer() {
        // A server balance of 350 for user 0 arrives through one getpoints request and is copied
        // to App and the ledger; the second click only rechecks the shown text.
        RewardsServer.setPoints(0, 350);
        HomeActivity home = start();
        home.findViewById(R.id.imageView_referesh_activity_home).performClick();
        waitFor(() -> App.getInstance().getPoints() == 350);
        assertEquals(1, RewardsServer.requests("getpoints").size());
        assertEquals(350, PointsManager.getInstance(home).queryPoints());
        home.findViewById(R.id.imageView_referesh_activity_home).performClick();
        assertEquals("350", text(home, R.id.textView_points_activity_home));
    }

    @Test
    public void homeOpensEveryScreenAndBackTwiceLeaves() {
        HomeActivity home = start();
        // tiles and screens are parallel arrays: tile i must start screens[i].
        int[] tiles = {R.id.layout_app, R.id.layout_video, R.id.layout_redeem, R.id.layout_instructions,
                R.id.layout_about};
        Class<?>[] screens = {MainActivity.class, VideoActivity.class, RedeemActivity.class,
                InstructionsActivity.class, AboutActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // The first press only warns. After tick(2) the warning has lapsed, so the next press
        // warns again, and only a press made while that warning stands finishes the activity.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        tick(2); // the warning lapses
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
