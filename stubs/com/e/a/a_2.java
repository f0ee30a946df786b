// Stand-in for the rate-dialog library (minified com.e.a.a_2): counts the app's launches and shows the
// dialog built by the app once enough days and launches have passed (or always in debug mode).
package com.e.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class a_2 {
    private final SharedPreferences preferences;
    private boolean debug;
    private long installDays;
    private long launchTimes;
    private AlertDialog.Builder builder;

    public a_2(Context context) {
        preferences = context.getSharedPreferences("rate_dialog", Context.MODE_PRIVATE);
    }

    /** debug mode: show on every launch */
    public a_2 a(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** days since the first launch before the dialog shows */
    public a_2 b(long days) {
        this.installDays = days;
        return this;
    }

    /** launches before the dialog shows */
    public a_2 a(long launches) {
        this.launchTimes = launches;
        return this;
    }

    /** the dialog to show */
    public a_2 a(AlertDialog.Builder builder) {
        this.builder = builder;
        return this;
    }

    /** counts this launch and shows the dialog when it is due */
    public void a() {
        long now = System.currentTimeMillis();
        long first = preferences.getLong("first_launch", now);
        long launches = preferences.getLong("launches", 0) + 1;
        preferences.edit().putLong("first_launch", first).putLong("launches", launches).apply();
        if (debug || (launches >= launchTimes && now - first >= installDays * 86400000L)) {
            builder.show();
        }
    }
}
