/*
 * Wraps the Chartboost SDK for one activity. The constructor starts the SDK and registers the
 * delegate. The delegate's rewarded-video callbacks set four static flags and credit points, and
 * the lifecycle methods pass the host activity's events on to the SDK. All rewarded-video traffic
 * uses the fixed "Default" location, which is cached again on initialization, after a failed load,
 * after a dismissal and after a completion, so that showVideo can find a video. A completion casts
 * the stored activity to VideoActivity to refresh the display, so that path needs the activity to
 * be a VideoActivity.
 */
package com.zalnelio.easymoneyrewards.ads;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.zalnelio.easymoneyrewards.AdKeys;
import com.zalnelio.easymoneyrewards.app.App;
import com.zalnelio.easymoneyrewards.main.VideoActivity;

import net.adxmi.android.os.PointsManager;

public class ChartboostManager
{
    /**
     * These flags are static, so every instance shares them. This class only ever sets them to
     * true, so each one stays true once its callback has fired.
     */
    public static boolean videoCached = false, videoDismissed = false, videoClosed = false, videoCompleted = false;
    Activity activity;

    public ChartboostManager(Activity activity)
    {
        this.activity = activity;

        Chartboost.startWithAppId(activity, AdKeys.chartboostAppId, AdKeys.chartboostAppSignature);
        Chartboost.onCreate(activity);
        // The delegate field is already set here, because instance field initializers run before
        // the constructor body no matter where they appear in the class.
        Chartboost.setDelegate(delegate);
    }

    /**
     * The interstitial callbacks approve every request and display and otherwise do nothing; only
     * the rewarded-video callbacks change state.
     */
    public ChartboostDelegate delegate = new ChartboostDelegate()
    {

        @Override
        public boolean shouldRequestInterstitial(String location) {
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String location) {

        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {

        }

        @Override
        public void didDismissInterstitial(String location) {

        }

        @Override
        public void didCloseInterstitial(String location) {

        }

        @Override
        public void didClickInterstitial(String location) {

        }

        @Override
        public void didDisplayInterstitial(String location) {

        }

        @Override
        public void didCacheRewardedVideo(String location)
        {
            Log.d("msg", "Did cache rewarded video " + location);
            videoCached = true;
        }


        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Log.d("msg", "Rewarded Video failed to load at " + location
                    + " with error: " + error.name());
            // Caches again at "Default" whatever location failed. Each further failure triggers
            // another attempt through this same callback.
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.d("msg", "Rewarded video dismissed at " + location);
            videoDismissed = true;
            // Caching again after a dismissal means a new video can load for the next showVideo
            // call, even though nothing was credited.
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            Log.d("msg", "Rewarded video closed at " + location);
            videoClosed = true;
        }

        @Override
        public void didClickRewardedVideo(String location) {
            Log.d("msg", "Rewarded video clicked at " + location );
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            Log.d("msg", "Rewarded video completed at " + location
                    + "for reward: " + reward);
            videoCompleted = true;
            // The reward comes from the SDK. "NO" tells App.sendPoints this is not a daily reward,
            // so only the point total changes. For example, a reward of 10 adds 10 to App's
            // in-memory points, sends points=10 to the server and awards 10 in the local
            // PointsManager.
            App.getInstance().sendPoints(reward, "NO");
            PointsManager.getInstance(activity).awardPoints(reward);
            ((VideoActivity) activity).updatePoints();
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            Log.d("msg", "Rewarded video displayed at " + location );
        }

        @Override
        public void didInitialize()
        {
            Log.d("msg","Chartboost SDK is initialized and ready!");
            // The delegate is set again and the cache request is made on the UI thread. The
            // hasRewardedVideo log only shows whether a video was ready at that moment; a finished
            // cache is reported later through didCacheRewardedVideo.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Chartboost.setDelegate(delegate);
                    Chartboost.cacheRewardedVideo("Default");
                    Log.d("msg", "Has CB : " + Chartboost.hasRewardedVideo("Default"));
                }
            });

        }

        @Override
        public boolean shouldDisplayRewardedVideo(final String location) {
            Log.d("msg", "Should display rewarded video at " + location + "?");
            return true;
        }

        @Override
        public void willDisplayVideo(final String location) {
            Log.d("msg", "Will display rewarded video at " + location );
        }
    };

    public void showVideo()
    {
        Chartboost.showRewardedVideo("Default");
    }


    public void onCreate(Activity activity)
    {
        Chartboost.onCreate(activity);
    }

    /**
     * Each lifecycle method forwards the activity it is given, not the stored field, and must be
     * called from the host activity's matching callback. The constructor has already called
     * onCreate for its own activity.
     */
    public void onResume(Activity activity){
        Chartboost.onResume(activity);
    }
    public void onPause(Activity activity){
        Chartboost.onPause(activity);
    }
    public void onDestroy(Activity activity) {
           Chartboost.onDestroy(activity);
    }
    public void onStart(Activity activity){
        Chartboost.onStart(activity);
    }

    public void onStop(Activity activity){
       Chartboost.onStop(activity);
    }

}
