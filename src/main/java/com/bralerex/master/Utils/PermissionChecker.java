package com.bralerex.master.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Convenience methods to check whether permissions are granted.
 */
public class PermissionChecker {
    private final Context context;

    public PermissionChecker(Context context) {
        // Holds the application context so the checker never keeps an Activity alive.
        this.context = context.getApplicationContext();
    }


    private boolean isPermissionDenied(String permission) {
        return (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED);
    }

    /**
     * Returns true if any of the permissions is denied.
     */
    public boolean hasDeniedPermission(String... permissions) {
        // Stops at the first denied permission. With no arguments it returns false.
        for (String permission : permissions)
            if (isPermissionDenied(permission))
                return true;
        return false;
    }
}
