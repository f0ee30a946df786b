// Stand-in for the Supersonic SDK's offerwall and rewarded video (minified p). It keeps the listeners
// handed to it; init succeeds and loads content when the network has fill; an offerwall or video shown
// plays through and pays the reward held here. Reward and fill are settable for tests.
package com.supersonic.c.e;

import android.app.Activity;

import com.supersonic.adapters.supersonicads.SupersonicConfig;
import com.supersonic.c.c.g;
import com.supersonic.c.d.i;

public class p {
    public static int reward = 10;
    public static boolean offerwallFill = true;
    public static boolean videoFill = true;
    /** Offerwalls shown so far. */
    public static int offerwallsShown;
    private k offerwallListener;
    private n videoListener;
    private boolean offerwallAvailable;
    private boolean videoAvailable;
    private int totalCredits;

    p() {
    }

    public void setOfferwallListener(k listener) {
        offerwallListener = listener;
    }

    /** setRewardedVideoListener */
    public void a(n listener) {
        videoListener = listener;
    }

    public void initOfferwall(Activity activity, String appKey, String userId) {
        offerwallAvailable = offerwallFill;
        offerwallListener.a();
    }

    public boolean isOfferwallAvailable() {
        return offerwallAvailable;
    }

    public void showOfferwall() {
        if (!offerwallAvailable) {
            offerwallListener.b(new g(509, "No offerwall available"));
            return;
        }
        offerwallsShown++;
        offerwallListener.b();
        totalCredits += reward;
        offerwallListener.a(reward, totalCredits, false);
        offerwallListener.c();
    }

    public void initRewardedVideo(Activity activity, String appKey, String userId) {
        videoAvailable = videoFill;
        videoListener.k_();
        videoListener.a(videoAvailable);
    }

    public boolean isRewardedVideoAvailable() {
        return videoAvailable;
    }

    /** The reward is reported to the app only when it asked for client-side callbacks. */
    public void showRewardedVideo() {
        if (!videoAvailable) {
            videoListener.b_(new g(509, "No video available"));
            return;
        }
        videoListener.l_();
        videoListener.d();
        videoListener.e();
        if (SupersonicConfig.getConfigObj().clientSideCallbacks) {
            videoListener.a(new i("Points", reward));
        }
        videoListener.m_();
    }

    /** Host activity resumed / paused: nothing in-process to resume or pause. */
    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    /** Host activity stopped: nothing in-process to release. */
    public void d() {
    }
}
