/*
 * Reads and writes strings in a private SharedPreferences file named after the app_name string
 * resource, so both methods share one store. readPref returns an empty string when the key is
 * missing or when getString throws because the key holds another type. writePref saves
 * synchronously with commit.
 */
package com.privinex.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.privinex.sdk.R;

public class PrefsUtil {
    public static String readPref(Context context, String key) {
        String value = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
        try {
            value = sharedPreferences.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static void writePref(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }
}
