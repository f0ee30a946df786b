package com.google.android.gms.d;

/**
 * Marks the ads library's own classes.
 */
public @interface ir {
}
