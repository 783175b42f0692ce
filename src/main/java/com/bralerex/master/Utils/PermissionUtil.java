/*
 * Checks the permissions this app needs and, when one is missing, shows an alert whose positive
 * button leads to a settings screen. Overlay access uses Settings.canDrawOverlays on Android 6+
 * and the app-op path on 4.4 to 5.x. Other listed permissions use checkSelfPermission and
 * requestPermissions on 6+, or AppOpsManager.checkOp via reflection on 4.4 to 5.x. Mock location
 * reads an app-op on 6+ or the secure mock_location setting before that. On MIUI 5 and later the
 * settings target is MIUI's permission editor, and each public check returns true to mean the
 * permission is missing.
 */
package com.bralerex.master.Utils;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.provider.Settings.SettingNotFoundException;
import android.support.v7.app.AlertDialog;

import com.bralerex.master.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionUtil {

    /**
     * Reads an app-op mode by reflection: finds op's int constant on AppOpsManager and calls
     * checkOp for this uid. Returns MODE_IGNORED when a reflective step fails; callers count only
     * MODE_ALLOWED as granted.
     */
    private static int checkAppOp(AppOpsManager manager, String op) {
        int mode = AppOpsManager.MODE_IGNORED;
        try {
            // The int-op overload of checkOp is looked up at runtime and called with the value of
            // the static int field named by op, e.g. "OP_CAMERA".
            Method method = AppOpsManager.class.getMethod("checkOp", Integer.TYPE, Integer.TYPE, String.class);
            Field fieldOp = AppOpsManager.class.getField(op);
            int opInt = fieldOp.getInt(null);
            // The package name is fixed, so the op is checked for that package under this
            // process's uid.
            mode = (Integer) method.invoke(manager, opInt, Process.myUid(), "com.bralerex.master");
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return mode;
    }

    // Returns true when the overlay permission is missing
    public static boolean checkOverlayPermission(Activity activity) {
        // Starts as true, so below Android 4.4 the method reports the permission missing without
        // showing any dialog.
        boolean denied = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            denied = !Settings.canDrawOverlays(activity);
            if (denied) {
                Intent intent = new Intent();
                // MIUI 5+ goes to MIUI's permission editor for this package, and other systems go
                // to the overlay settings page for the package URI.
                if (MiuiBuildInfo.isMiuiV5) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                } else {
                    intent.setAction(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:com.bralerex.master"));
                }
                new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title).setMessage(activity.getString(R.string.please_grant, activity.getString(R.string.permission_floating_window))).setPositiveButton(R.string.go_to_settings, new StartActivityListener(activity, intent)).setNegativeButton(android.R.string.cancel, new CloseDialogListener()).create().show();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On 4.4 to 5.x this becomes the app-op check for OP_SYSTEM_ALERT_WINDOW. Request code
            // 2 only matters to requestPermissions on 6+, which this branch never reaches.
            denied = checkOrRequestPermission(activity, "android.permission.SYSTEM_ALERT_WINDOW", 2);
        }
        return denied;
    }

    // Returns true when a known permission is not granted
    public static boolean checkOrRequestPermission(Activity activity, String permission, int requestCode) {
        boolean noPermission = false;
        boolean granted = false;
        Permission permissionObj = Permission.forPermissionName(permission);
        if (permissionObj != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On 6+ a denied permission is requested from the system, and because granted
                // stays false the settings dialog below is shown too.
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(new String[]{permission}, requestCode);
                } else {
                    granted = true;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                switch (checkAppOp((AppOpsManager) activity.getSystemService("appops"), permissionObj.opName)) {
                    case AppOpsManager.MODE_ALLOWED:
                        granted = true;
                        break;
                }
            }
            Intent intent = new Intent();
            if (MiuiBuildInfo.isMiuiV5) {
                intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                intent.putExtra("extra_pkgname", activity.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:com.bralerex.master"));
            }
            // Below 4.4 no check runs, so granted stays false and a listed permission always gets
            // the dialog.
            if (!granted) {
                String message = activity.getString(R.string.please_grant, activity.getString(permissionObj.labelResId));
                new AlertDialog.Builder(activity).setTitle(android.R.string.dialog_alert_title).setMessage(message).setPositiveButton(R.string.go_to_settings, new StartActivityAndDismissListener(activity, intent)).setNegativeButton(android.R.string.cancel, new DismissOnClickListener()).show();
            }
            // Inverted so true means missing, e.g. MODE_IGNORED on 5.0 returns true.
            noPermission = !granted;
        }
        return noPermission;
    }

    // Returns false when mock locations are allowed, else shows a dialog and returns true
    public static boolean checkMockLocation(Context context) {
        // denied never changes, so every path that does not return false returns true after
        // showing the dialog.
        boolean denied = true;
        try {
            boolean mockable = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On 6+ mock locations count as allowed only when the android:mock_location op is
                // MODE_ALLOWED for this uid and package, which Android sets for the app chosen as
                // mock-location app.
                if (((AppOpsManager) context.getSystemService("appops")).checkOpNoThrow("android:mock_location", Process.myUid(), "com.bralerex.master") == AppOpsManager.MODE_ALLOWED) {
                    mockable = true;
                }
            } else if (Secure.getInt(context.getContentResolver(), "mock_location") == 1) {
                mockable = true;
            }
            if (mockable) {
                return false;
            }
        } catch (SettingNotFoundException e) {
            // A missing setting, or any other throwable from the checks, shows the same dialog as
            // the not-allowed case and returns true.
            new AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title).setMessage(context.getString(R.string.please_grant, context.getString(R.string.permission_mock_location))).setPositiveButton(R.string.go_to_settings, new OverlayPermissionListener(context)).setNegativeButton(android.R.string.cancel, new DismissDialogListener()).create().show();
            return denied;
        } catch (Throwable e) {
            new AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title).setMessage(context.getString(R.string.please_grant, context.getString(R.string.permission_mock_location))).setPositiveButton(R.string.go_to_settings, new OverlayPermissionListener(context)).setNegativeButton(android.R.string.cancel, new DismissDialogListener()).create().show();
            return denied;
        }
        // Reached when the checks ran without error but mock locations are not allowed.
        new AlertDialog.Builder(context).setTitle(android.R.string.dialog_alert_title).setMessage(context.getString(R.string.please_grant, context.getString(R.string.permission_mock_location))).setPositiveButton(R.string.go_to_settings, new OverlayPermissionListener(context)).setNegativeButton(android.R.string.cancel, new DismissDialogListener()).create().show();
        return denied;
    }
}
