/*
 * Tests LocationHelper.getLastKnownLocation against the LocationManager shadow, where each test
 * stores a last known location with a given time for one provider.
 */
package com.supersonic.connectivity;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    private Location fix(String provider, long time) {
        Location l = new Location(provider);
        l.setTime(time);
        shadowOf(lm).setLastKnownLocation(provider, l);
        return l;
    }

    @Test
    public void givesTheFixOfTheLastProviderHavingOne() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<String> providers = lm.getAllProviders();
        // The last provider's location is older (1000) than the first provider's (5000), yet it is
        // the one returned, so the helper picks by provider order, not by time.
        Location last = fix(providers.get(providers.size() - 1), 1000);
        fix(providers.get(0), 5000);
        assertSame(last, LocationHelper.getLastKnownLocation(app));
    }

    @Test
    public void nullWithoutPermissionOrWithoutAnyFix() {
        // Null comes back without ACCESS_FINE_LOCATION, with the permission but no stored
        // location, and again after the permission is denied even though a GPS location is stored.
        assertNull(LocationHelper.getLastKnownLocation(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertNull(LocationHelper.getLastKnownLocation(app));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(LocationManager.GPS_PROVIDER, 1000);
        assertNull(LocationHelper.getLastKnownLocation(app));
    }
}
