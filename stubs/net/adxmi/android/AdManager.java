// Stand-in for the Adxmi ad network's SDK entry (net.adxmi.android.AdManager): the in-process network
// needs no app id or secret, so init has nothing to check.
package net.adxmi.android;

import android.content.Context;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void init(String appId, String appSecret) {
    }
}
