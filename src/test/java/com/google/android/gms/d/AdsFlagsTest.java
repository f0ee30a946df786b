/*
 * Robolectric tests for how a stored flag is read. Before the store loads, the flag answers with
 * its own fallback; after loading, it reads the google_ads_flags preferences. A load given a
 * context with no application context leaves the fallback in place and can be retried, and loading
 * still works with targetSdkVersion set to 24.
 */
package com.google.android.gms.d;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsFlagsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final cv store = new cv();
    /**
     * a reads "flag", falling back to "unset", and b gives "default", so each assertion shows
     * which source answered.
     */
    private final cs<String> flag = new cs<String>() {
        @Override
        public String a(SharedPreferences prefs) {
            return prefs.getString("flag", "unset");
        }

        @Override
        public String b() {
            return "default";
        }
    };

    @Test
    public void defaultBeforeLoadThenSharedPreferences() {
        // commit() writes synchronously, so the value is stored before the store loads.
        app.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE).edit().putString("flag", "on").commit();
        assertEquals("default", store.a(flag));
        store.a(app);
        assertEquals("on", store.a(flag));
    }

    @Test
    public void loadWithoutApplicationContextCanBeRetried() {
        store.a(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return null;
            }
        });
        assertEquals("default", store.a(flag));
        store.a(app);
        assertEquals("unset", store.a(flag));
    }

    @Test
    public void flagsLoadOnPlatformsThatRefuseWorldReadableFiles() {
        app.getApplicationInfo().targetSdkVersion = 24;
        store.a(app);
        assertEquals("unset", store.a(flag));
    }
}
