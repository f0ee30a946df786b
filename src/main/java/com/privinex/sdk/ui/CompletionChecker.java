/*
 * Runs one completions request off the main thread. The worker thread builds the adwall profile
 * completions URL with RestClient.apiUrl, then reads a 200 reply and parses it with Gson into a
 * list of string maps. The list, or null, is posted to the main looper through a Handler, so the
 * callback can touch views.
 */
package com.privinex.sdk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privinex.sdk.rest.RestClient;
import com.privinex.sdk.util.ListResultCallback;
import com.privinex.sdk.util.LogTags;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

/**
 * Asks the API which offers the user completed since the last check: each result row maps an
 * offer name to the currency it paid. A failed check gives null. The result comes on the main
 * thread.
 */
public class CompletionChecker {
    private static final String logTag = LogTags.makeLogTag("CompletionChecker");

    public static void checkCompletions(Context context, final String publisherId, final String adwallId, final String subId, final ListResultCallback callback) {
        // The Handler is bound to the main looper before the thread starts, so onResult runs on
        // the main thread whichever thread called checkCompletions.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Map<String, String>> results = null;
                try {
                    String url = RestClient.apiUrl(publisherId, "adwall", adwallId, "profile", subId, "completions.json").build().toString();
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Only status 200 is read. Any other status, including other 2xx codes, leaves
                    // results null, just like a thrown exception, so the callback gets null for
                    // both a non-200 reply and a network or parse failure.
                    if (connection.getResponseCode() == 200) {
                        String body = LogTags.readStream(connection.getInputStream());
                        results = new Gson().fromJson(body, new TypeToken<ArrayList<Map<String, String>>>() {}.getType());
                    }
                } catch (Exception e) {
                    Log.d(logTag, "checkCompletions failed: " + e);
                }
                final ArrayList<Map<String, String>> finalResults = results;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalResults);
                    }
                });
            }
        }).start();
    }
}
