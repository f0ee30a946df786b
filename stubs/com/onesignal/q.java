// Stand-in for the OneSignal push SDK (minified q): q.a(context) starts its setup, a() finishes it;
// the in-process stand-in has no push service to register with.
package com.onesignal;

import android.content.Context;

public class q {
    public static q a(Context context) {
        return new q();
    }

    public void a() {
    }
}
