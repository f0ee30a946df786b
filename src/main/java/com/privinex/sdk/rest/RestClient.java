package com.privinex.sdk.rest;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.privinex.sdk.rest.client.ResponseCallback;
import com.privinex.sdk.rest.model.Survey;
import com.privinex.sdk.rest.model.SurveySubmission;
import com.privinex.sdk.rest.model.Transaction;
import com.privinex.sdk.util.LogTags;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Client of the ad network's survey API. The ids the pages read are kept here as statics;
 * OffersActivity sets the publisher, adwall and sub ids. Callbacks run on the main thread.
 */
public class RestClient extends ApiClientBase {
    /** Where the API is served: the stand-in on this machine. */
    public static String baseUrl = "https://localhost:8089";

    /**
     * The methods below take apiKey, userId, deviceId and sessionToken as parameters that shadow
     * these fields. submitProfile and fetchTransactions read publisherId and subId from here.
     */
    public static String apiKey;
    public static String deviceId;
    public static String userId;
    public static String sessionToken;
    public static String publisherId;
    public static String adwallId;
    public static String surveyWallId;
    public static String subId;

    private static RestClient instance;

    private final String logTag = LogTags.makeLogTag(getClass().getSimpleName());
    private final Gson gson = new Gson();

    public static RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    // Answers of the profile pages. An index is a position in the page's answer array, -1 (or no
    // date) while unanswered; devicesOwnIndex[i] == i marks device i as owned.
    public int countryIndex = -1;
    public int highestEducationIndex = -1;
    public int preTaxIndex = -1;
    public int residenceIndex = -1;
    public int currentEmploymentIndex = -1;
    public int occupationIndex = -1;
    public int hispanicIndex = -1;
    public int childrenAnswerIndex = -1;
    public Date childDob;
    public int ethnicIndex = -1;
    /**
     * Four device slots. submitProfile sends only the entries that are not -1, so {0, -1, 2, -1}
     * sends [0, 2].
     */
    public int[] devicesOwnIndex = {-1, -1, -1, -1};
    public String address1 = "";
    public String address2 = "";
    public String city = "";
    public String state = "";
    public String zip = "";

    /**
     * The profile the pages fill in; its answers are kept on the client itself.
     */
    public static RestClient getProfile() {
        return getInstance();
    }

    /**
     * Posts the whole profile of the user (publisherId and subId); the server answers 201 once it
     * is stored and 409 when a profile under the user's e-mail exists.
     */
    public void submitProfile(Context context, String apiKey, String userId, String deviceId, ResponseCallback callback) {
        // With publisherId "7" and subId "u1" this gives
        // baseUrl/v1/publisher/7/profile/u1/profile.json.
        Uri.Builder builder = apiUrl(publisherId, "profile", subId, "profile.json");
        // A null argument leaves its query parameter out rather than sending "null".
        if (apiKey != null) builder.appendQueryParameter("api_key", apiKey);
        if (userId != null) builder.appendQueryParameter("user_id", userId);
        if (deviceId != null) builder.appendQueryParameter("device", deviceId);
        List<Integer> devices = new ArrayList<>();
        for (int device : devicesOwnIndex) {
            if (device != -1) devices.add(device);
        }
        // LinkedHashMap keeps the JSON keys in insertion order.
        Map<String, Object> profile = new LinkedHashMap<>();
        // Unanswered questions are still sent: -1 for indices, "" for the address fields.
        profile.put("country", countryIndex);
        profile.put("address1", address1);
        profile.put("address2", address2);
        profile.put("city", city);
        profile.put("state", state);
        profile.put("zip", zip);
        profile.put("highest_education", highestEducationIndex);
        profile.put("pretax_income", preTaxIndex);
        profile.put("residence", residenceIndex);
        profile.put("current_employment", currentEmploymentIndex);
        profile.put("occupation", occupationIndex);
        profile.put("hispanic", hispanicIndex);
        profile.put("children", childrenAnswerIndex);
        // Sent only when a date was chosen. Locale.US keeps the yyyy-MM-dd digits ASCII whatever
        // the device locale.
        if (childDob != null) profile.put("child_dob", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(childDob));
        profile.put("ethnic", ethnicIndex);
        profile.put("devices", devices);
        // With no result type, onSuccess gets the reply body as text.
        send(context, "POST", builder.build().toString(), profile, null, false, callback);
    }

    /**
     * Builds baseUrl/v1/publisher/{publisherId}/{path...}.
     */
    public static Uri.Builder apiUrl(String publisherId, String... path) {
        // String.valueOf turns a null id into the segment "null" instead of throwing. appendPath
        // encodes each segment, so a "/" inside an id adds no extra level.
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon().appendPath("v1").appendPath("publisher").appendPath(String.valueOf(publisherId));
        for (String part : path) {
            builder.appendPath(String.valueOf(part));
        }
        return builder;
    }

    /**
     * Lists the surveys of the survey wall for the user; hands a List of Survey to onSuccess, and
     * a 404 (no surveys for this user) to onSuccess as well.
     */
    public void requestSurveys(Context context, String publisherId, String surveyWallId, String subId, Map<String, String> params, ResponseCallback callback) {
        Uri.Builder builder = apiUrl(publisherId, "surveys", surveyWallId, "profile", subId, "surveys.json");
        // params must not be null; pass an empty map for none.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        // true: a 404 goes to onSuccess with its raw text, not a parsed list.
        send(context, "GET", builder.build().toString(), null, new TypeToken<List<Survey>>() {}.getType(), true, callback);
    }

    /**
     * Posts the support form; the server answers 201 once the message is stored.
     */
    public void sendSupportMessage(SurveySubmission submission, String publisherId, String adwallId, String subId, ResponseCallback callback) {
        String url = apiUrl(publisherId, "adwall", adwallId, "profile", subId, "support.json").build().toString();
        // With no context, the Accept and X-Requested-With headers are not added.
        send(null, "POST", url, submission, null, false, callback);
    }

    /**
     * Fetches the transactions of the current user (publisherId and subId); hands a List of
     * Transaction to onSuccess.
     */
    public void fetchTransactions(String apiKey, String sessionToken, String deviceId, ResponseCallback callback) {
        Uri.Builder builder = apiUrl(publisherId, "profile", subId, "transactions.json");
        if (apiKey != null) builder.appendQueryParameter("api_key", apiKey);
        if (sessionToken != null) builder.appendQueryParameter("session_token", sessionToken);
        if (deviceId != null) builder.appendQueryParameter("device", deviceId);
        send(null, "GET", builder.build().toString(), null, new TypeToken<List<Transaction>>() {}.getType(), false, callback);
    }

    /**
     * Runs the request on a background thread. body, when given, is sent as JSON; a 2xx reply is
     * parsed as type (or handed on as text when type is null) to onSuccess, any other reply goes
     * to onFailure with its code and text, a request that fails goes to onFailure(0, "").
     * notFoundIsSuccess hands a 404 to onSuccess with its text.
     */
    private void send(final Context context, final String method, final String url, final Object body, final Type type,
                      final boolean notFoundIsSuccess, final ResponseCallback callback) {
        // Bound to the main looper, so the callback runs on the main thread whichever thread calls
        // send.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when no status was received, which callers read as not reaching the
                // server.
                int code = 0;
                Object result = "";
                boolean success = false;
                try {
                    Log.d(logTag, method + " " + url);
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    if (context != null) {
                        addHeaders(context, connection);
                    }
                    if (body != null) {
                        // Must be set before getOutputStream, which opens the connection.
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json");
                        OutputStream out = connection.getOutputStream();
                        out.write(gson.toJson(body).getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    // For 4xx and 5xx getInputStream throws, so the body comes from the error
                    // stream, which may be null.
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    String text = in == null ? "" : LogTags.readStream(in);
                    // For example, 201 and 204 succeed, and 404 succeeds only with
                    // notFoundIsSuccess.
                    success = code / 100 == 2 || (notFoundIsSuccess && code == 404);
                    // A parse error jumps to the catch. It then reaches onFailure with the status
                    // already read, for example (200, ""), not 0.
                    result = success && code != 404 && type != null ? gson.fromJson(text, type) : text;
                } catch (Exception e) {
                    Log.d(logTag, method + " " + url + " failed: " + e);
                    success = false;
                    result = "";
                }
                final int finalCode = code;
                final Object finalResult = result;
                final boolean finalSuccess = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalSuccess) {
                            callback.onSuccess(finalCode, finalResult);
                        } else {
                            callback.onFailure(finalCode, finalResult);
                        }
                    }
                });
            }
        }).start();
    }
}
