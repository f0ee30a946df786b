// Stand-in for Google app indexing's Action (minified a): a(type, name, webUrl, appUri) makes one.
package com.google.android.gms.a;

import android.net.Uri;

public class a_2 {
    public static a_2 a(String type, String name, Uri webUrl, Uri appUri) {
        return new a_2();
    }
}
