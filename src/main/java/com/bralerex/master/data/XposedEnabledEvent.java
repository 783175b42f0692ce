package com.bralerex.master.data;

/**
 * EventBus event carrying one flag.
 * Posted when the Xposed module is seen enabled or not.
 */
public class XposedEnabledEvent {
    public final boolean enabled;

    public XposedEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
