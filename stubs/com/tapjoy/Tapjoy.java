// Stand-in for the Tapjoy SDK's entry point: connecting always succeeds; the network keeps a currency
// balance per user (setUserID), which each placement shown to its end raises by the reward held here.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class Tapjoy {
    /** Currency one placement shown to its end pays (settable for tests). */
    public static int reward = 10;
    /** Whether the network has content to fill a placement (settable for tests). */
    public static boolean fill = true;
    static boolean debug;
    private static boolean connected;
    private static String userId;
    private static final Map<String, Integer> balances = new HashMap<>();

    /**
     * Ignores the key and succeeds synchronously, unlike Tapjoy, which connects over the network
     * and answers later.
     */
    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        connected = true;
        listener.onConnectSuccess();
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void setDebugEnabled(boolean enabled) {
        debug = enabled;
    }

    /** Session start/stop for an activity: nothing to track in-process. */
    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void getCurrencyBalance(TJGetCurrencyBalanceListener listener) {
        if (connected) {
            listener.onGetCurrencyBalanceResponse("credits", balances.getOrDefault(userId, 0));
        } else {
            listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
        }
    }

    static void earn(int amount) {
        balances.merge(userId, amount, Integer::sum);
    }
}
