/*
 * Tests how BaseAdapter.applyCustomParams copies values from the shared SettingsProvider singleton
 * into a ProviderParams. Values that are set are applied, unset ones leave the params as they
 * were, and a setter that throws is logged and ends the copying.
 */
package com.supersonic.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Log;
import com.supersonic.adapter.settings.SettingsProvider;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BaseAdapterTest {
    private final BaseAdapter adapter = new BaseAdapter() { };
    private final SettingsProvider settings = SettingsProvider.getInstance();

    @After
    public void unset() {
        settings.setAge(null);
        settings.setGender(null);
        settings.setMediationSegment(null);
    }

    @Test
    public void appliesSetParamsAndLeavesUnsetOnes() {
        settings.setAge(30);
        settings.setGender("female");
        ProviderParams params = new ProviderParams("net");
        // Settings hold no mediation segment, so the segment set directly on the params must
        // survive the copy.
        params.setMediationSegment("default");
        adapter.applyCustomParams(params);
        assertEquals(Integer.valueOf(30), params.getAge());
        assertEquals("female", params.getGender());
        assertEquals("default", params.getMediationSegment());
    }

    @Test
    public void failureIsLoggedAndSkipsTheRest() {
        settings.setAge(30);
        settings.setGender("female");
        // setAge throwing leaves gender null, which shows that age is applied before gender and
        // that the exception stops the remaining setters. The single error line reads "<provider
        // name>:setCustomParams():" followed by the exception's toString.
        ProviderParams params = new ProviderParams("net") {
            @Override
            public void setAge(int age) {
                throw new IllegalArgumentException("bad age");
            }
        };
        adapter.applyCustomParams(params);
        assertNull(params.getGender());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Supersonic INTERNAL");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("net:setCustomParams():java.lang.IllegalArgumentException: bad age", logs.get(0).msg);
    }
}
