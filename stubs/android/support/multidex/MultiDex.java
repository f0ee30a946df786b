// Stand-in for the support MultiDex library: nothing to install on the SDKs this runs on.
package android.support.multidex;

import android.content.Context;

public class MultiDex {
    /**
     * Empty here; the library loads extra dex files below API 21.
     */
    public static void install(Context context) {
    }
}
