/*
 * Checks that PrefsUtil reads back a string written under a key and returns the empty string, not
 * null, for a key never written.
 */
package com.privinex.sdk.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsUtilTest {
    @Test
    public void readsBackWhatWasWrittenAndEmptyForAbsentKey() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsUtil.writePref(context, "user", "u1");
        assertEquals("u1", PrefsUtil.readPref(context, "user"));
        assertEquals("", PrefsUtil.readPref(context, "never_written"));
    }
}
