package com.bralerex.master.Utils;

import android.os.Build;

/**
 * Extends Build.VERSION, so MiuiVersion.SDK_INT is the platform SDK_INT.
 */
public class MiuiVersion extends Build.VERSION {

    // MIUI UI version code from the system properties, 0 when not set
    public static final int miuiVersionCode;

    static {
        miuiVersionCode = SystemPropertyUtil.getInt("ro.miui.ui.version.code", 0);
    }
}
