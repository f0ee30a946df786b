/*
 * Reports whether the calling process, or this app itself, holds the given Android permission, by
 * comparing against PERMISSION_GRANTED.
 */
package com.supersonic.connectivity;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionChecker {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
