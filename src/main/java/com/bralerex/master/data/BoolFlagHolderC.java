package com.bralerex.master.data;

/**
 * EventBus event carrying one flag.
 * Posted when the Xposed module is seen enabled or not.
 */
public class BoolFlagHolderC {
    public final boolean enabled;

    public BoolFlagHolderC(boolean enabled) {
        this.enabled = enabled;
    }
}
