package com.bralerex.master.Utils;

import android.os.Build;

/**
 * Static holder for a MIUI flag computed once at class load.
 */
public class MiuiBuildInfo extends Build {

    // True when the MIUI version code is 4 or higher
    public static boolean isMiuiV5 = MiuiVersion.miuiVersionCode >= 4;

}
