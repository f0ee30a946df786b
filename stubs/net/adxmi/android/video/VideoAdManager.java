// Stand-in for the Adxmi SDK's video manager: keeps the reward listeners registered with it;
// a video request always loads.
package net.adxmi.android.video;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VideoAdManager {
    private static final VideoAdManager instance = new VideoAdManager();
    private final List<VideoRewardsListener> rewardListeners = new ArrayList<>();

    public static VideoAdManager getInstance(Context context) {
        return instance;
    }

    public void registerRewards(VideoRewardsListener listener) {
        rewardListeners.add(listener);
    }

    public void unRegisterRewards(VideoRewardsListener listener) {
        rewardListeners.remove(listener);
    }

    /**
     * Always succeeds at once and never calls onRequestFail, unlike the SDK, whose video load can
     * fail.
     */
    public void requestVideoAd(VideoAdRequestListener listener) {
        listener.onRequestSucceed();
    }

    public void onDestroy() {
        rewardListeners.clear();
    }
}
