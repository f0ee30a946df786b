// Stand-in for the SuperRewards SDK's offer wall (minified e): a(activity, appHash, userId) shows the
// wall, which the in-process network only counts (it hands no listener back).
package com.playerize.superrewards;

import android.app.Activity;
import android.content.res.Resources;

public class e {
    /** Offer walls shown so far. */
    public static int wallsShown;

    public e(Resources resources, String packageName) {
    }

    public void a(Activity activity, String appHash, String userId) {
        wallsShown++;
    }
}
