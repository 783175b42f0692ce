/*
 * Ties each permission handled by PermissionUtil to its AppOpsManager op field name and a label
 * string resource. forPermissionName finds an entry by its full permission string.
 */
package com.bralerex.master.Utils;

import com.bralerex.master.R;

enum Permission {
    CAMERA("android.permission.CAMERA", "OP_CAMERA", R.string.permission_camera),
    WINDOW("android.permission.SYSTEM_ALERT_WINDOW", "OP_SYSTEM_ALERT_WINDOW", R.string.permission_floating_window);

    public final String opName;
    public final String permissionName;
    public final int labelResId;

    private Permission(String permissionName, String opName, int labelResId) {
        this.permissionName = permissionName;
        this.opName = opName;
        this.labelResId = labelResId;
    }

    public static Permission forPermissionName(String permissionName) {
        for (Permission permission : values()) {
            if (permission.permissionName.equals(permissionName)) {
                return permission;
            }
        }
        // An unknown name gives null, which makes checkOrRequestPermission return false without
        // any check.
        return null;
    }
}
