package com.google.android.gms.d;

import android.content.SharedPreferences;

/**
 * A read of one ads flag: a(prefs) reads it from the loaded preferences, b() gives its default.
 */
@ir
public abstract class cs<T> {
    public abstract T a(SharedPreferences prefs);

    /**
     * Takes no preferences argument, so it can be called when none are at hand.
     */
    public abstract T b();
}
