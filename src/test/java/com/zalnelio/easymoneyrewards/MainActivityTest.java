/*
 * Tests MainActivity's list of seven offer walls, where each row hands off to one provider. It
 * also checks how points from those providers reach App, the PointsManager ledger, the menu title
 * and RewardsServer's pointadd log. Provider classes expose static fields that tests read or flip,
 * such as fill flags and reward amounts. Rows are clicked through click, started screens are taken
 * with nextStarted, and pointAdds waits briefly before counting so that a duplicate credit would
 * show.
 */
package com.zalnelio.easymoneyrewards;

import static testing.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.loma.lomarewards1.R;
import com.nativex.monetization.MonetizationManager;
import com.privinex.sdk.ui.OffersActivity;
import com.supersonic.c.e.p;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.Tapjoy;
import com.zalnelio.easymoneyrewards.app.App;

import java.util.UUID;

import net.adxmi.android.os.OffersManager;
import net.adxmi.android.os.PointsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import standin.RewardsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        RewardsServer.start();
    }

    @After
    public void restoreNetworks() {
        // These flags are static and survive between tests, so a test that turns one off would
        // otherwise leave its provider unfilled for the next.
        Tapjoy.fill = true;
        p.offerwallFill = true;
        MonetizationManager.fill = true;
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void click(int position) {
        ListView list = activity.findViewById(R.id.listView);
        // Clicking through the ListView runs the activity's item click listener the way a tap
        // would, with the position also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private String pointsTitle() {
        return activity.menu.findItem(R.id.points).getTitle().toString();
    }


    /** pointadd requests the server got for a user, after letting late ones arrive. */
    private static long pointAdds(long user) throws InterruptedException {
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // userid is compared with a string built from the number, as the server log keeps request
        // parameters as strings.
        return RewardsServer.requests("pointadd").stream().filter(r -> r.get("userid").equals("" + user)).count();
    }

    private static int tapjoyBalance() {
        // The array lets the anonymous listener write the balance; since it is read right after
        // the call, -1 is returned if the callback has not run by then.
        final int[] balance = {-1};
        Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
            public void onGetCurrencyBalanceResponse(String name, int value) {
                balance[0] = value;
            }

            public void onGetCurrencyBalanceResponseFailure(String error) {
            }
        });
        return balance[0];
    }

    private static Intent nextStarted() {
        // Each call takes one started intent off the application's queue, so the loops that call
        // it until null discard starts made before the click under test.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listShowsTheSevenOfferWallsWithTheirIcons() {
        open();
        ListView list = activity.findViewById(R.id.listView);
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(AdKeys.OFFER_TITLES[i], ((TextView) row.findViewById(R.id.textView)).getText().toString());
            assertEquals(AdKeys.OFFER_SUBTITLES[i], ((TextView) row.findViewById(R.id.textView2)).getText().toString());
            ImageView icon = row.findViewById(R.id.imageView);
            assertNotNull(icon.getDrawable());
            assertEquals(AdKeys.OFFER_ICONS[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void eachRowOpensItsProvider() {
        // READ_PHONE_STATE is granted first so row 4 opens its wall instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        open();
        while (nextStarted() != null) {
        }

        // Each row's effect is measured against a value read just before its click: a balance, a
        // counter or the ledger.
        int tapjoy = tapjoyBalance();
        click(0);
        assertEquals(tapjoy + Tapjoy.reward, tapjoyBalance());

        click(1);
        Intent surveys = nextStarted();
        assertEquals(OffersActivity.class.getName(), surveys.getComponent().getClassName());
        // The surveys row passes App's account id, as a string, in the sub_id extra.
        assertEquals("" + App.getInstance().getAccountId(), surveys.getStringExtra("sub_id"));

        assertTrue(MonetizationManager.isAdReady(com.nativex.monetization.enums.NativeXAdPlacement.Player_Generated_Event));
        click(2);
        assertEquals(MonetizationManager.reward, App.getInstance().getPoints());

        // Row 3 must raise p.offerwallsShown by exactly one.
        int walls = p.offerwallsShown;
        click(3);
        assertEquals(walls + 1, p.offerwallsShown);

        // Row 4 must raise the ledger by OffersManager.reward.
        int ledger = PointsManager.getInstance(activity).queryPoints();
        click(4);
        assertEquals(ledger + OffersManager.reward, PointsManager.getInstance(activity).queryPoints());

        int persona = ly.persona.sdk.a_2.wallsShown;
        click(5);
        assertEquals(persona + 1, ly.persona.sdk.a_2.wallsShown);

        int superRewards = com.playerize.superrewards.e.wallsShown;
        click(6);
        assertEquals(superRewards + 1, com.playerize.superrewards.e.wallsShown);
    }

    @Test
    public void providerNotReadyShowsTheToast() {
        // With Tapjoy.fill and p.offerwallFill off, rows 0 and 3 show their own toasts and leave
        // the balance and the counter unchanged.
        Tapjoy.fill = false;
        p.offerwallFill = false;
        open();
        int tapjoy = tapjoyBalance();
        click(0);
        assertEquals("Please wait for a while it will take some moments", ShadowToast.getTextOfLatestToast());
        assertEquals(tapjoy, tapjoyBalance());

        int walls = p.offerwallsShown;
        click(3);
        assertEquals("Loading....Try after Sometime !", ShadowToast.getTextOfLatestToast());
        assertEquals(walls, p.offerwallsShown);
    }

    @Test
    public void adxmiPointsEarnedElsewhereAreCreditedOnceToAppAndServer() throws Exception {
        App.getInstance().setAccountId(71);
        open();
        // Points awarded straight to the ledger reach App, the menu title and the server for
        // account 71, and pointAdds must find exactly one pointadd.
        PointsManager.getInstance(activity).awardPoints(30);
        assertEquals(30, App.getInstance().getPoints());
        assertEquals("Points :30", pointsTitle());
        waitFor(() -> RewardsServer.getPoints(71) == 30);
        assertEquals(1, pointAdds(71));
    }

    @Test
    public void nativeXRewardIsCreditedToAppServerAndLedger() throws Exception {
        MonetizationManager.reward = 25;
        App.getInstance().setAccountId(72);
        open();
        click(2);
        // The reward drops to 20 right after the click, so totals of 25 can only come from the
        // grant that click made, seen in App, the ledger, the menu and one pointadd.
        MonetizationManager.reward = 20;
        assertEquals(25, App.getInstance().getPoints());
        assertEquals(25, PointsManager.getInstance(activity).queryPoints());
        assertEquals("Points :25", pointsTitle());
        waitFor(() -> RewardsServer.getPoints(72) == 25);
        assertEquals(1, pointAdds(72));
    }

    @Test
    public void menuShowsThePoints() throws Exception {
        // Points sent before the activity exists must show in the menu title once it is built.
        App.getInstance().sendPoints(15, "NO");
        open();
        assertEquals("Points :15", pointsTitle());
    }

    @Test
    public void pointsArrivingBeforeTheMenuIsMadeShowInIt() {
        // Only create has run when the award lands, so the 30 points arrive before the menu exists
        // and must still appear once the activity is visible.
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        PointsManager.getInstance(activity).awardPoints(30);
        controller.start().postCreate(null).resume().visible();
        assertEquals("Points :30", pointsTitle());
    }

    @Test
    public void menuPointsItemOpensRedeem() {
        open();
        while (nextStarted() != null) {
        }
        assertTrue(shadowOf(activity).clickMenuItem(R.id.points));
        assertEquals(RedeemActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- branches the jobs rest on ----

    @Test
    public void ledgerDropsAreNotCredited() {
        open();
        PointsManager ledger = PointsManager.getInstance(activity);
        // Trace: the ledger goes 30, 20, 25, 35 while App shows 30, 30, 30, 35, so the spend never
        // lowers App and later awards count only once the ledger passes 30.
        ledger.awardPoints(30);
        ledger.spendPoints(10);
        assertEquals(30, App.getInstance().getPoints());
        ledger.awardPoints(5);
        assertEquals(30, App.getInstance().getPoints());
        ledger.awardPoints(10);
        assertEquals(35, App.getInstance().getPoints());
    }

    @Test
    public void nativeXNotReadyFetchesInsteadOfShowing() {
        // Trace: the unready click credits nothing, and after fill turns true the next click still
        // credits nothing; only the third gives MonetizationManager.reward.
        MonetizationManager.fill = false;
        open();
        click(2);
        assertEquals(0, App.getInstance().getPoints());
        MonetizationManager.fill = true;
        click(2);
        assertEquals(0, App.getInstance().getPoints());
        click(2);
        assertEquals(MonetizationManager.reward, App.getInstance().getPoints());
    }

    @Test
    public void adxmiWallWaitsForThePhonePermission() {
        open();
        int ledger = PointsManager.getInstance(activity).queryPoints();
        // The toast log is cleared so showedToast can match only the toast from this click.
        ShadowToast.reset();
        click(4);
        assertTrue(ShadowToast.showedToast("Only grant the permission, can you start the mission!"));
        assertEquals(ledger, PointsManager.getInstance(activity).queryPoints());

        // Request code 1 is answered first with a denial, then with a grant, and each answer shows
        // its own toast.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Not get the permission,so you cannot get your mission", ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("The Permission has granted,you can get your mission now", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapjoyContentIsRequestedAgainAfterItIsDismissed() {
        // Two clicks in a row credit two rewards, so the content is requested again after each
        // showing.
        open();
        int tapjoy = tapjoyBalance();
        click(0);
        click(0);
        assertEquals(tapjoy + 2 * Tapjoy.reward, tapjoyBalance());
    }

    @Test
    public void leavingTheScreenStopsLedgerCredits() {
        open();
        // After destroy, a ledger award of 40 no longer reaches App.
        controller.pause().stop().destroy();
        PointsManager.getInstance(activity).awardPoints(40);
        assertEquals(0, App.getInstance().getPoints());
    }

    @Test
    public void firstLaunchStoresOneUserId() {
        open();
        String id = activity.getSharedPreferences("MyApp_Settings", 0).getString("user_id", null);
        assertNotNull(id);
        // The id survives parsing and printing as a UUID unchanged, so it is stored in canonical
        // form, and a second launch must keep it rather than make a new one.
        assertEquals(id, UUID.fromString(id).toString());
        controller.pause().stop().destroy();
        open();
        assertEquals(id, activity.getSharedPreferences("MyApp_Settings", 0).getString("user_id", null));
    }

    @Test
    public void homeFinishes() {
        open();
        // Selecting the home menu item must finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
