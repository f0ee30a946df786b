/*
 * Opens the app-private SharedPreferences file named "google_ads_flags" from the given Context.
 */
package com.google.android.gms.d;

import android.content.Context;
import android.content.SharedPreferences;

@ir
public class cu {
    public SharedPreferences a(Context context){
        return context.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
    }
}
