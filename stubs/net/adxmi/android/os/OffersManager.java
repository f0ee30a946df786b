// Stand-in for the Adxmi SDK's offers wall: a wall shown plays through one offer, which pays the
// reward held here (settable for tests) into the PointsManager ledger.
package net.adxmi.android.os;

import android.content.Context;

public class OffersManager {
    /** Points one completed offer pays. */
    public static int reward = 50;
    private static boolean launched;
    private final Context context;

    private OffersManager(Context context) {
        this.context = context;
    }

    public static OffersManager getInstance(Context context) {
        return new OffersManager(context);
    }

    public void onAppLaunch() {
        launched = true;
    }

    public void onAppExit() {
        launched = false;
    }

    /** Shows nothing until the app has launched the offers session. */
    public void showOffersWall() {
        if (launched) {
            PointsManager.getInstance(context).earn(reward, "Adxmi offer");
        }
    }
}
