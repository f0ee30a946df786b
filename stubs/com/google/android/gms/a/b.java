// Stand-in for Google app indexing (minified b): b.a is the API to add to a GoogleApiClient, b.c the
// AppIndexApi whose a(client, action) starts and b(client, action) ends a view action. Nothing is
// indexed in-process, so starting and ending report nothing.
package com.google.android.gms.a;

import com.google.android.gms.common.api.GoogleApiClient;

public class b {
    public static final Object a = "AppIndex.API";
    public static final b c = new b();

    public void a(GoogleApiClient client, a_2 action) {
    }

    public void b(GoogleApiClient client, a_2 action) {
    }
}
