// Stand-in for Google Play services' GoogleApiClient, built by a_2 (its Builder). Connecting always
// succeeds and nothing calls back, so connect and disconnect have nothing to do in-process.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
    /**
     * Empty here; real connect is asynchronous.
     */
    public void connect() {
    }

    public void disconnect() {
    }

    /** Builder: a(api) adds an API, b() builds. */
    public static class a_2 {
        public a_2(Context context) {
        }

        public a_2 a(Object api) {
            return this;
        }

        public GoogleApiClient b() {
            return new GoogleApiClient();
        }
    }
}
