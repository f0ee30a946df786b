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
    public static boolean videoCached = false, videoDismissed = false, videoClosed = false, videoCompleted = false;
    Activity activity;

    public ChartboostManager(Activity activity)
    {
        this.activity = activity;

        Chartboost.startWithAppId(activity, AdKeys.chartboostAppId, AdKeys.chartboostAppSignature);
        Chartboost.onCreate(activity);
        Chartboost.setDelegate(delegate);
    }

    public ChartboostDelegate delegate = new ChartboostDelegate()
    {

        @Override
        public boolean shouldRequestInterstitial(String s) {
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String s) {
            return true;
        }

        @Override
        public void didCacheInterstitial(String s) {

        }

        @Override
        public void didFailToLoadInterstitial(String s, CBError.CBImpressionError cbImpressionError) {

        }

        @Override
        public void didDismissInterstitial(String s) {

        }

        @Override
        public void didCloseInterstitial(String s) {

        }

        @Override
        public void didClickInterstitial(String s) {

        }

        @Override
        public void didDisplayInterstitial(String s) {

        }

        @Override
        public void didCacheRewardedVideo(String s)
        {
            Log.d("msg", "Did cache rewarded video " + s);
            videoCached = true;
        }


        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            Log.d("msg", "Rewarded Video failed to load at " + location
                    + " with error: " + error.name());
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            Log.d("msg", "Rewarded video dismissed at " + location);
            videoDismissed = true;
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didCloseRewardedVideo(String s) {
            Log.d("msg", "Rewarded video closed at " + s);
            videoClosed = true;
        }

        @Override
        public void didClickRewardedVideo(String s) {
            Log.d("msg", "Rewarded video clicked at " + s );
        }

        @Override
        public void didCompleteRewardedVideo(String s, int i) {
            Log.d("msg", "Rewarded video completed at " + s
                    + "for reward: " + i);
            videoCompleted = true;
            App.getInstance().sendPoints(i, "NO");
            PointsManager.getInstance(activity).awardPoints(i);
            ((VideoActivity) activity).updatePoints();
            Chartboost.cacheRewardedVideo("Default");
        }

        @Override
        public void didDisplayRewardedVideo(String s) {
            Log.d("msg", "Rewarded video displayed at " + s );
        }

        @Override
        public void didInitialize()
        {
            Log.d("msg","Chartboost SDK is initialized and ready!");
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
        public void willDisplayVideo(final String s) {
            Log.d("msg", "Will display rewarded video at " + s );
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
