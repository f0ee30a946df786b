package com.google.android.gms.common;

import android.content.Context;

public class l {
    /**
     * The application context of the given context, or null if it has none.
     */
    public static Context h(Context context) {
        // Calling this on a null context throws NullPointerException.
        return context.getApplicationContext();
    }
}
