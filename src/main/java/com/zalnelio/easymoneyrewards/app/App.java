/*
 * Holds the signed-in account and its point balance in memory, saves the id, username and access
 * token to SharedPreferences, and sends server requests through one lazily created Volley queue.
 * onCreate must run first: it sets the static instance that getInstance returns, opens the
 * preferences and loads the saved account. parseLoginResponse fills the account from a login reply
 * and saves it. sendPoints, fetchPoints and logout send requests that carry the account id or
 * access token. The local Adxmi PointsManager is matched to the server by spending its whole
 * balance and then awarding the server figure.
 */
package com.zalnelio.easymoneyrewards.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.format.DateUtils;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zalnelio.easymoneyrewards.constants.ApiConfig;
import com.zalnelio.easymoneyrewards.request.JsonApiRequest;
import com.loma.lomarewards1.R;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.adxmi.android.os.PointsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pointAddUrl, logOutUrl and getPointsUrl constants used below come from ApiConfig.
 */
public class App extends Application implements ApiConfig
{

    public static final String TAG = App.class.getSimpleName();
    /**
     * Null until onCreate runs.
     */
    private static App instance;

    private SharedPreferences preferences;

    // Request queue
    private RequestQueue requestQueue;

    // Account data
    private long accountId;
    private String username;
    private String accessToken;

    /**
     * Kept in memory only and never saved to preferences. Login and fetchPoints replace it, and
     * sendPoints adds to it.
     */
    private int points;

    /**
     * Holds the "error_code" value from the login reply.
     */
    private int dailyReward;

    /**
     * getRewardCountdown treats rewardTime and currentTime as milliseconds on the same clock; both
     * come from the server at login.
     */
    private long rewardTime;
    private long currentTime;
    private String fullName;
    private String email;
    private String ipAddress;
    private int state;

    private void setRewardTime(long rewardTime)
    {
        this.rewardTime = rewardTime;
    }

    private void setPoints(int  points)
    {
        this.points = points;
    }



    private void setCurrentTime(long currentTime)
    {
        this.currentTime = currentTime;
    }

    // Get instance
    public static synchronized App getInstance()
    {
        return instance;
    }

    // Clear account
    private void clearAccount()
    {
        // Stores 0 and empty strings rather than removing the keys. These match the defaults in
        // restoreAccount, so a cleared account reads back as id 0.
        this.preferences.edit().putLong(getString(R.string.settings_account_id), 0).apply();
        this.preferences.edit().putString(getString(R.string.settings_account_username), "").apply();
        this.preferences.edit().putString(getString(R.string.settings_account_access_token), "").apply();
    }

    public Boolean parseLoginResponse(JSONObject response)
    {
        try
        {

            // Read before the error checks, so it is recorded even when the login fails.
            if(response.has("error_code"))
                setDailyReward(response.getInt("error_code"));

            // If "error" is missing or true, or "account" is missing, the method returns false and
            // leaves the account fields as they were.
            if(!response.has("error"))
                return false;

            if(response.getBoolean("error"))
                return false;

            if(!response.has("account"))
                return false;

            JSONArray array = response.getJSONArray("account");

            // An empty array skips the profile fields, but the id and token below are still set
            // and saved.
            if(array.length() > 0)
            {
                // Only the first entry is used. If a later field is missing, the JSONException
                // makes the method return false, but the setters that already ran keep their new
                // values.
                JSONObject object = (JSONObject) array.get(0);

                setFullName(object.getString("fullname"));
                setUsername(object.getString("username"));
                setEmail(object.getString("email"));
                setIpAddress(object.getString("ip_addr"));
                setState(object.getInt("state"));
                setPoints(object.getInt("points"));
                setRewardTime(object.getLong("daily_reward_time"));
                setCurrentTime(object.getLong("current_time"));

                Log.d("LEMO", "Reward Time = "+rewardTime);
                Log.d("LEMO", "Current Time = "+currentTime);

                // Spends the whole local balance to bring it to zero, then awards the server's
                // figure. For example, a local 40 and a server 25 give spend 40, so 0, then award
                // 25, so 25.
                PointsManager.getInstance(getInstance()).spendPoints(PointsManager.getInstance(getInstance()).queryPoints());
                PointsManager.getInstance(getInstance()).awardPoints(Integer.parseInt(object.getString("points")));
            }

            // The id and token are read from the top level of the reply, not from the account
            // entry. If either is missing, the method returns false without saving.
            setAccountId(response.getLong("accountId"));
            setAccessToken(response.getString("accessToken"));
            saveAccount();

            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return false;
    }


    public void setState(int state) {
        this.state = state;
    }

    public void sendPoints(int _points, String isDailyReward )
    {
        // Added before the request is sent and not undone if it fails.
        points += _points;

        // Only the exact string "YES" resets rewardTime to the last server time, which restarts
        // the 24-hour countdown. A null argument throws NullPointerException.
        if(isDailyReward.equals("YES"))
            rewardTime = currentTime;

        // Every value, including the access token, is joined into the query string of a GET
        // request.
        JsonApiRequest jsonObjReq = new JsonApiRequest(Request.Method.GET, pointAddUrl+"?userid="+ App.getInstance().getAccountId()+"&points="+_points+"&isDailyReward="+isDailyReward+"&accessToken="+App.getInstance().getAccessToken(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        Log.d("msg", "Response Points : "+response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("msg", "Points : "+error.getStackTrace());
            }
        });

        App.getInstance().addToRequestQueue(jsonObjReq);
    }

    // Set account id
    public void setAccountId(long accountId)
    {
        this.accountId = accountId;
    }

    // Add to request queue
    public <T> void addToRequestQueue(Request<T> req)
    {
        // Every request gets the same TAG, so Volley can cancel all of them together by that tag.
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    // Set username
    public void setUsername(String username)
    {
        this.username = username;
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes first.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Install multidex support while starting the application
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // This runs before onCreate, so classes in secondary dex files can be loaded by onCreate
        // and later code.
        MultiDex.install(base);
    }


    public  void logout()
    {
        // The id and token are copied into locals because Volley calls getParams when it sends the
        // request. By then the clear and restore below have already set the fields to 0 and "".
        String accessToken = getAccessToken();
        final Long accountId = getAccountId();
        Log.d("msg", "accountId : "+accountId);

        // Skips the server call when offline or when no account is saved (id 0). The local reset
        // below runs in every case.
        if(getInstance().isNetworkAvailable() && getInstance().getAccountId() != 0)
        {
            JsonApiRequest jsonObjReq = new JsonApiRequest(Request.Method.POST, logOutUrl , null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response)
                        {
                            try {
                                // After a successful reply, the local PointsManager balance is
                                // spent down to zero.
                                PointsManager.getInstance(App.getInstance()).spendPoints(PointsManager.getInstance(App.getInstance()).queryPoints());

                                Log.d("msg", "Logout Response : " + response.toString());
                                response.getBoolean("error");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d("msg", "Logout : "+e.getStackTrace());
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.d("msg", "Logout : "+error.getStackTrace());
                    // Resets the account again on error. The unconditional reset below has
                    // normally run before this callback arrives.
                    App.getInstance().clearAccount();
                    App.getInstance().restoreAccount();
                }
            })

            {
                @Override
                protected Map<String, String> getParams()
                {
                    Log.d("msg", "accountId : "+String.valueOf(accountId));
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("accountId", Long.toString(accountId));
                    params.put("accessToken", accessToken);

                    return params;
                }
            };

            getInstance().addToRequestQueue(jsonObjReq);
        }

        // Restoring after clearing loads 0 and empty strings into the fields, so getAccountId
        // returns 0 afterwards. points, rewardTime and the profile fields are left unchanged.
        getInstance().clearAccount();
        getInstance().restoreAccount();


    }

    public void setDailyReward(int dailyReward)
    {
        this.dailyReward = dailyReward;
    }

    // Set access token
    public void setAccessToken(String accessToken)
    {
        this.accessToken = accessToken;
    }

    // Get account id
    public long getAccountId()
    {
        return this.accountId;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public int getState()
    {
        return this.state;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getDailyReward() {
        return dailyReward;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    // Get username
    public String getUsername()
    {
        return this.username;
    }

    public  String getAccessToken()
    {
        return this.accessToken;
    }

    public int getPoints()
    {
        return this.points;
    }
    // Restore account if exists
    public void restoreAccount()
    {
        // The defaults 0 and "" mean no saved account; logout checks for id 0.
        this.setAccountId(this.preferences.getLong(getString(R.string.settings_account_id), 0));
        this.setUsername(this.preferences.getString(getString(R.string.settings_account_username), ""));
        this.setAccessToken(this.preferences.getString(getString(R.string.settings_account_access_token), ""));
    }

    // Save account
    public void saveAccount()
    {
        // Each value is written in its own edit, and apply saves it asynchronously.
        this.preferences.edit().putLong(getString(R.string.settings_account_id), this.getAccountId()).apply();
        this.preferences.edit().putString(getString(R.string.settings_account_username), this.getUsername()).apply();
        this.preferences.edit().putString(getString(R.string.settings_account_access_token), this.getAccessToken()).apply();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        // Must be set before restoreAccount, and before any save or clear, because those read the
        // preferences field.
        this.preferences = getSharedPreferences(getString(R.string.settings_file), Context.MODE_PRIVATE);

        this.restoreAccount();
    }

    public String getRewardCountdown()
    {
        // Moves the cached server time forward one second per call instead of reading the device
        // clock, so the display assumes one call per second. For example, with rewardTime 0 and
        // currentTime 86,000,000 the value becomes 86,001,000, and next is 86,400,000 − 86,001,000
        // = 399,000 ms, shown as "Next Reward in 00:06:39".
        currentTime +=1000;

        long next = DateUtils.DAY_IN_MILLIS - (currentTime - rewardTime);
        String countdown;

        // Zero or negative means at least a day has passed since the last daily reward.
        if(next <= 0)
        {
           return "Get your Reward now!";
        }
        else
        {
            // Minutes are the total minutes minus the whole hours converted to minutes, and
            // seconds are found the same way, so each field stays below 60.
            countdown = "Next Reward in " + String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(next),
                    TimeUnit.MILLISECONDS.toMinutes(next) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(next)),
                    TimeUnit.MILLISECONDS.toSeconds(next) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(next))
            );
        }

        return countdown;
    }


    // Fetch points
    public void fetchPoints()
    {

        JsonApiRequest jsonObjReq = new JsonApiRequest(Request.Method.GET, getPointsUrl+"?userid="+ App.getInstance().getAccountId(), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response)
                    {
                        // If "points" is missing or not an int, the in-memory total stays as it
                        // was. The local balance is still reset to the points field.
                        int totalPoints = 0;
                        if(response.has("points"))
                        {
                            try
                            {
                                totalPoints = response.getInt("points");
                                App.this.setPoints(totalPoints);
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        // Same spend-all-then-award step as at login. It uses the points field,
                        // which holds the new server total after a successful parse.
                        PointsManager.getInstance(App.getInstance()).spendPoints(PointsManager.getInstance(App.getInstance()).queryPoints());
                        PointsManager.getInstance(App.getInstance()).awardPoints(points);


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("msg", "Points : "+error.getStackTrace());
            }
        });

        App.getInstance().addToRequestQueue(jsonObjReq);
    }


    // Get request queue
    public RequestQueue getRequestQueue()
    {
        // If request queue is null, start new queue
        if (this.requestQueue == null)
        {
            // Created on first use with the application context, so the queue is not tied to any
            // activity.
            this.requestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return this.requestQueue;
    }
}
