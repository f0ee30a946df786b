// Stand-in for the Supersonic ads SDK's controller (minified a): a() gives the one instance,
// a(Activity) binds it to the activity showing ads (nothing to bind in-process).
package com.supersonicads.sdk.a;

import android.app.Activity;

public class a_2 {
    private static final a_2 instance = new a_2();

    public static a_2 a() {
        return instance;
    }

    public void a(Activity activity) {
    }
}
