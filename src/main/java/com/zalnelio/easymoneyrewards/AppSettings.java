/*
 * Wraps the private MyApp_Settings preferences file with typed access to two boolean keys.
 */
package com.zalnelio.easymoneyrewards;

import android.content.Context;
import android.content.SharedPreferences;

// Keeps the first-launch and daily-reward-available flags in the app's settings.
public class AppSettings {
    private final SharedPreferences preferences;

    public AppSettings(Context context) {
        preferences = context.getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE);
    }

    public boolean isFirstLaunch() {
        // Both getters default to true, so a fresh install reads as first launch with the reward
        // available until a setter stores false.
        return preferences.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        // apply() updates the in-memory copy at once and writes to disk in the background.
        preferences.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    public boolean isRewardAvailable() {
        return preferences.getBoolean("reward_available", true);
    }

    public void setRewardAvailable(boolean available) {
        preferences.edit().putBoolean("reward_available", available).apply();
    }
}
