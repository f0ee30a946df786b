// Stand-in for the Tapjoy SDK's log: writes to the Android log when Tapjoy debugging is enabled.
package com.tapjoy;

import android.util.Log;

public class TapjoyLog {
    public static void i(String tag, String message) {
        if (Tapjoy.debug) {
            Log.i(tag, message);
        }
    }
}
