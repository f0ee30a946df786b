/*
 * Finds the device's last known location by asking each location provider from the application
 * context's LocationManager in turn, keeping the last non-null fix.
 */
package com.supersonic.connectivity;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

public class LocationHelper {

    public static Location getLastKnownLocation(Context context){
        Location result = null;

        // If the fine location permission check fails, no provider is queried and null is
        // returned.
        if (PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            LocationManager lm = (LocationManager)context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = lm.getAllProviders();
            for (String provider: providers){
                Location location = lm.getLastKnownLocation(provider);
                if (location == null){
                    continue;
                }
                // A fix whose time is above Long.MIN_VALUE replaces the earlier one, so later
                // providers in the list win.
                if (location.getTime() > Long.MIN_VALUE){
                    result = location;
                }
            }
        }

        return result;
    }


}
