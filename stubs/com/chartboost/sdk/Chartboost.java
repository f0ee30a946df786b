// Stand-in for the Chartboost SDK (not served here): starts (then reports didInitialize), caches rewarded
// videos per location and plays a shown one through, reporting completion with the reward it holds.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    /** Reward a completed video reports; settable for tests. */
    public static int reward = 10;

    private static ChartboostDelegate delegate;
    private static boolean started;
    private static final Set<String> cached = new HashSet<>();

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (delegate != null) delegate.didInitialize();
        });
    }

    public static void setDelegate(ChartboostDelegate d) {
        delegate = d;
    }

    public static void cacheRewardedVideo(String location) {
        if (!started || delegate == null) return;
        cached.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return cached.contains(location);
    }

    /**
     * Unlike the real SDK, which plays the video and reports completion once the user finishes,
     * this fires every callback at once inside the call, crediting the fixed reward.
     */
    public static void showRewardedVideo(String location) {
        if (delegate == null || !cached.contains(location) || !delegate.shouldDisplayRewardedVideo(location)) return;
        cached.remove(location);
        delegate.willDisplayVideo(location);
        delegate.didDisplayRewardedVideo(location);
        delegate.didCompleteRewardedVideo(location, reward);
        delegate.didCloseRewardedVideo(location);
        delegate.didDismissRewardedVideo(location);
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        delegate = null;
    }
}
