/*
 * Runs VideoActivity's four-row video list. Static switches on the ad SDK classes (fill, reward,
 * skip) decide each outcome, and RewardsServer holds user 42's server balance. A row click plays
 * that network's video within the click. Tests then compare App's points, the PointsManager
 * ledger, the toolbar's "Points :" title and the server balance posted through pointadd. The
 * server is started before each test but stopped only once, after the whole class.
 */
package com.zalnelio.easymoneyrewards.main;

import static testing.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.chartboost.sdk.Chartboost;
import com.loma.lomarewards1.R;
import com.supersonic.c.e.p;
import com.vungle.publisher.VunglePub;
import com.zalnelio.easymoneyrewards.AdKeys;
import com.zalnelio.easymoneyrewards.app.App;

import net.adxmi.android.os.PointsManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import standin.RewardsServer;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Account id set on App before each test and used to read the balance back from the server.
     */
    private static final long USER = 42;

    @Before
    public void startServer() throws Exception {
        RewardsServer.start();
        App.getInstance().setAccountId(USER);
    }

    /**
     * Puts every static switch back to its default after each test, so one test's overrides do not
     * carry into the next.
     */
    @After
    public void resetFill() {
        p.videoFill = true;
        com.revmob.b.c.a_2.fill = true;
        Chartboost.reward = 10;
        p.reward = 10;
        VunglePub.skip = false;
    }

    @AfterClass
    public static void stopServer() {
        RewardsServer.stop();
    }


    /**
     * Idles the main looper first so a pending title update is applied before the points menu item
     * is read.
     */
    private static String pointsTitle(VideoActivity activity) {
        ShadowLooper.idleMainLooper();
        Toolbar toolbar = activity.findViewById(R.id.toolbar_video);
        return toolbar.getMenu().findItem(R.id.points).getTitle().toString();
    }

    private static void click(VideoActivity activity, int position) {
        ListView list = activity.findViewById(R.id.listView);
        // The click's callbacks may be posted to the main looper, so it is idled before any check.
        shadowOf(list).performItemClick(position);
        ShadowLooper.idleMainLooper();
    }

    private int ledger() {
        return PointsManager.getInstance(App.getInstance()).queryPoints();
    }

    @Test
    public void listShowsFourNetworksAndEachCompletedVideoCreditsAppServerAndLedger() throws Exception {
        Chartboost.reward = 25;
        p.reward = 40;
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(4, list.getAdapter().getCount());
        // Lays out the rows so getChildAt returns views.
        shadowOf(list).populateItems();
        for (int i = 0; i < 4; i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.textView);
            assertEquals(AdKeys.VIDEO_TITLES[i], title.getText().toString());
        }
        assertEquals("Points :0", pointsTitle(activity));

        // Chartboost, Vungle, RevMob, Supersonic in the click switch's order
        int[] rewards = {25, 10, 10, 40};
        int total = 0;
        for (int i = 0; i < 4; i++) {
            click(activity, i);
            total += rewards[i];
            final int expected = total;
            assertEquals("row " + i, expected, App.getInstance().getPoints());
            assertEquals("row " + i, expected, ledger());
            assertEquals("row " + i, "Points :" + expected, pointsTitle(activity));
            waitFor(() -> RewardsServer.getPoints(USER) == expected);
            assertEquals("row " + i, expected, RewardsServer.getPoints(USER));
        }
        // One pointadd per completed video.
        assertEquals(4, RewardsServer.requests("pointadd").size());
    }

    @Test
    public void unavailableVideosToastAndCreditNothing() {
        // Rows 3 and 2 are set to have no fill: each shows a toast and credits nothing.
        p.videoFill = false;
        com.revmob.b.c.a_2.fill = false;
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();

        click(activity, 3);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No Videos Available"));
        click(activity, 2);
        assertEquals("RevMob not ready to show ads.", ShadowToast.getTextOfLatestToast());

        assertEquals(0, App.getInstance().getPoints());
        assertEquals(0, ledger());
        assertEquals("Points :0", pointsTitle(activity));
    }

    @Test
    public void vungleVideoClosedEarlyCreditsNothing() throws Exception {
        // With skip set, the video closes early; the 200 ms sleep lets any stray pointadd reach
        // the server before the count is checked.
        VunglePub.skip = true;
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        click(activity, 1);
        assertEquals(0, App.getInstance().getPoints());
        assertEquals(0, ledger());
        Thread.sleep(200);
        assertEquals(0, RewardsServer.requests("pointadd").size());
    }

    @Test
    public void leavingTheScreenReleasesTheVungleAndChartboostListeners() {
        ActivityController<VideoActivity> controller = Robolectric.buildActivity(VideoActivity.class).setup();
        // Destroying the activity clears Chartboost's delegate, so the later showRewardedVideo
        // returns early and no reward reaches the app.
        controller.destroy();

        VunglePub.getInstance().playAd();
        Chartboost.showRewardedVideo("Default");
        ShadowLooper.idleMainLooper();
        assertEquals(0, App.getInstance().getPoints());
        assertEquals(0, ledger());
    }
}
