/*
 * Wraps the VunglePub instance for one activity. init starts the SDK with the app id and attaches
 * the listener, playAd shows an ad, and onResume and onPause must be called from the host
 * activity. The listener credits a fixed 10 points only when onAdEnd reports a successful view. It
 * sends the points to the server, adds them to the local PointsManager and refreshes the
 * VideoActivity display, so the activity must be a VideoActivity. removeEventListeners and
 * releaseListeners detach the same listener.
 */
package com.zalnelio.easymoneyrewards.ads;

import android.app.Activity;
import android.util.Log;

import com.zalnelio.easymoneyrewards.AdKeys;
import com.zalnelio.easymoneyrewards.app.App;
import com.zalnelio.easymoneyrewards.main.VideoActivity;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import net.adxmi.android.os.PointsManager;

public class VungleManager
{
    final VunglePub vunglePub = VunglePub.getInstance();
    Activity activity;

    public VungleManager(Activity activity)
    {
        this.activity = activity;
    }

    public void init()
    {
        vunglePub.init(activity, AdKeys.vungleAppId);
        // The listener field is already set when init runs, because field initializers run during
        // construction.
        vunglePub.setEventListeners(eventListener);
    }

    private final EventListener eventListener = new EventListener() {
        @Override
        public void onAdEnd(boolean wasSuccessfulView, boolean wasCallToActionClicked) {
            Log.d("msg", "wasSuccessfulView : " +wasSuccessfulView+" wasCallToActionClicked : "+wasCallToActionClicked);

            // An unsuccessful view ends without credit, whether or not the call-to-action was
            // clicked.
            if (wasSuccessfulView) {
                App.getInstance().sendPoints(10, "NO");
                PointsManager.getInstance(activity).awardPoints(10);
                ((VideoActivity) activity).updatePoints();
            }
        }

        @Override
        public void onAdStart()
        {
            Log.d("msg", "onAdStart");
        }

        @Override
        @Deprecated
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
            // Only logs these values; the reward depends on onAdEnd alone.
            Log.d("msg", "isCompletedView : " +isCompletedView+" watchedMillis : "+watchedMillis+" videoDurationMillis : "+videoDurationMillis);

        }

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {

            Log.d("msg", "This is a default eventlistener.");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Nothing is updated on the UI thread
                }
            });

        }

        @Override
        public void onAdUnavailable(String reason)
        {
            // Only logs the reason; nothing is retried or credited.
            Log.d("msg", "onAdUnavailable : "+reason);
        }

    };

    public void onResume()
    {
        vunglePub.onResume();
    }


    public void onPause()
    {
        vunglePub.onPause();
    }


    public void removeEventListeners()
    {
        vunglePub.removeEventListeners(eventListener);
    }

    public void playAd()
    {
        vunglePub.playAd();
    }

    public void releaseListeners()
    {
        vunglePub.removeEventListeners(eventListener);
    }
}
