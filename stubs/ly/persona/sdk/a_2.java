// Stand-in for the Persona.ly SDK (minified a): a(context, appHash, userId) starts it; h() shows the
// offer wall, which the in-process network only counts (it hands no listener back).
package ly.persona.sdk;

import android.content.Context;

public class a_2 {
    /** Offer walls shown so far. */
    public static int wallsShown;
    private static String appHash;

    public static void a(Context context, String hash, String userId) {
        appHash = hash;
    }

    /** Shows nothing before the SDK is started. */
    public static void h() {
        if (appHash != null) {
            wallsShown++;
        }
    }
}
