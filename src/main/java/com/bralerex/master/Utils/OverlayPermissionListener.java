package com.bralerex.master.Utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the overlay permission settings for this package, or the development settings
 * on older versions, if such an activity exists.
 */
final class OverlayPermissionListener implements DialogInterface.OnClickListener {

    final Context context;

    OverlayPermissionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        final Intent intent = new Intent();
        // The package name is fixed here rather than read from context, so it must match the
        // installed package.
        intent.setData(Uri.parse("package:"+"com.bralerex.master"));

        final PackageManager pm = context.getPackageManager();

        // The overlay permission screen exists from M on; older versions get development settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        } else {
            intent.setClassName("com.android.settings", "com.android.settings.DevelopmentSettings");
        }

        // The activity starts only if one resolves, avoiding ActivityNotFoundException. Otherwise
        // the click does nothing.
        if (!pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            context.startActivity(intent);
        }
    }
}
