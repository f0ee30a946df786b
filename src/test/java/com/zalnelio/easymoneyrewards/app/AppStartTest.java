/*
 * Checks that Robolectric's application object is the App singleton and that the launcher
 * HomeActivity inflates from the manifest and resources with its points TextView showing App's
 * current balance. No server is started here.
 */
package com.zalnelio.easymoneyrewards.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.loma.lomarewards1.R;
import com.zalnelio.easymoneyrewards.main.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void appAndLauncherStartWithTheManifestAndResources() {
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView points = home.findViewById(R.id.textView_points_activity_home);
        assertNotNull(points);
        // String.valueOf gives the bare number, so a balance of 0 must show as "0" with no label.
        assertEquals(String.valueOf(App.getInstance().getPoints()), points.getText().toString());
    }
}
