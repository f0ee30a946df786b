// Stand-in for the NativeX SDK's MonetizationManager: a session always opens; a fetch loads an ad
// into its placement when the network has fill; a ready ad shown plays through and hands the reward
// held here to the RewardListener. Reward and fill are settable for tests.
package com.nativex.monetization;

import android.app.Activity;
import android.content.Context;

import com.nativex.monetization.business.reward.Reward;
import com.nativex.monetization.communication.RedeemRewardData;
import com.nativex.monetization.enums.NativeXAdPlacement;
import com.nativex.monetization.listeners.RewardListener;
import com.nativex.monetization.listeners.SessionListener;

import java.util.EnumSet;

public class MonetizationManager {
    public static int reward = 20;
    public static boolean fill = true;
    private static boolean session;
    private static RewardListener rewardListener;
    private static final EnumSet<NativeXAdPlacement> ready = EnumSet.noneOf(NativeXAdPlacement.class);

    /** A new session starts with no ad loaded. */
    public static void createSession(Context context, String appId, SessionListener listener) {
        session = true;
        ready.clear();
        listener.createSessionCompleted(true, true, null);
    }

    public static void setRewardListener(RewardListener listener) {
        rewardListener = listener;
    }

    /** adListener: the app passes none. */
    public static void fetchAd(Activity activity, NativeXAdPlacement placement, Object adListener) {
        if (session && fill) {
            ready.add(placement);
        }
    }

    public static boolean isAdReady(NativeXAdPlacement placement) {
        return ready.contains(placement);
    }

    public static void showReadyAd(Activity activity, NativeXAdPlacement placement, Object adListener) {
        if (ready.remove(placement) && rewardListener != null) {
            rewardListener.onRedeem(new RedeemRewardData(new Reward[]{new Reward("1", "Coins", reward)}));
        }
    }
}
