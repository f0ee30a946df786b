/*
 * Drives RevMob rewarded videos for one activity in three steps. startSession opens a session
 * whose success body calls loadRewardedVideo. That method builds the video object with its own
 * listener, and showRewardedVideo then either plays it or shows a toast. The session listener's
 * failure body calls startSession again. The listener body that credits points sends a fixed 10 to
 * the server and to the local PointsManager, then casts the activity to VideoActivity to refresh
 * its display.
 */
package com.zalnelio.easymoneyrewards.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.zalnelio.easymoneyrewards.AdKeys;
import com.zalnelio.easymoneyrewards.app.App;
import com.zalnelio.easymoneyrewards.main.VideoActivity;
import com.revmob.b_2;

import net.adxmi.android.os.PointsManager;

public class RevMobManager
{
    Activity activity;

    /**
     * Stays null until loadRewardedVideo has run; showRewardedVideo checks this before using it.
     */
    com.revmob.b.c.a_2 rewardedVideo;
    com.revmob.a_2 session;

    boolean started = false;

    public RevMobManager(Activity activity)
    {
        this.activity = activity;
    }

    public void startSession()
    {
        b_2 listener = new b_2() {
            @Override
            public void a() {
                Log.d("msg", "RevMob session is started, showing fullscreen...");
                loadRewardedVideo();
            }

            @Override
            public void a(String message) {
                Log.d("msg", "RevMob session failed to start : "+message);
                // Starts over with a new listener and a new session each time this failure body
                // runs, with no delay between attempts.
                startSession();
            }
        };

        session = com.revmob.a_2.a(activity, listener, AdKeys.revMobAppId);
    }

    public void loadRewardedVideo()
    {
        b_2 listener = new b_2() {
            @Override
            public void b() {
                Log.d("msg", "RevMob Rewarded Video loaded.");
            }

            @Override
            public void c() {
                Log.d("msg", "RevMob Rewarded Video not completely loaded.");
            }

            @Override
            public void d() {
                Log.d("msg", "RevMob Rewarded Video started playing.");
            }

            @Override
            public void e() {
                Log.d("msg", "RevMob Rewarded Video finished playing.");
            }

            @Override
            public void f() {
                rewardedVideo.a(AdKeys.revMobAppId);
                Log.d("msg", "RevMob Rewarded Video completed. You earned a coin!");
                // A fixed 10 points, not a value from the SDK. "NO" keeps the daily-reward timer
                // in App unchanged.
                App.getInstance().sendPoints(10,"NO");
                PointsManager.getInstance(activity).awardPoints(10);
                ((VideoActivity) activity).updatePoints();

            }

            @Override
            public void b(String message) {
                Log.d("msg", "RevMob ad not received. : "+message);
                rewardedVideo.a(AdKeys.revMobAppId);
            }
        };

        // Replaces any earlier video object. The listener reads this field when its bodies run, so
        // they always act on the current object.
        rewardedVideo = session.a(activity, listener);


    }


    public void showRewardedVideo()
    {

        if(rewardedVideo != null) {

            if(session.a())
            {
                rewardedVideo.c();
            }
            else
            {
                // The toast is posted through runOnUiThread, so this method works when it is
                // called from a thread other than the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "RevMob not ready to show ads.", Toast.LENGTH_LONG).show();

                    }
                });

            }

        }else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "RevMob not ready to show ads.", Toast.LENGTH_LONG).show();

                }
            });
            // Starts a load after telling the user, so a later call may find a video object.
            loadRewardedVideo();
        }
    }


}
