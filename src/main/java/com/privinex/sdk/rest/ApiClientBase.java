package com.privinex.sdk.rest;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * Base of the SDK's HTTP clients.
 */
public class ApiClientBase {

    /**
     * Headers every request to the API carries; call before the connection is opened.
     */
    protected void addHeaders(Context context, HttpURLConnection connection) {
        // setRequestProperty throws IllegalStateException once connected, hence the ordering rule
        // above.
        connection.setRequestProperty("Accept", "application/json");
        // Tells the server which app sent the request.
        connection.setRequestProperty("X-Requested-With", context.getPackageName());
    }
}
