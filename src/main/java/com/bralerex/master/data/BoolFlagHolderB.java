package com.bralerex.master.data;

/**
 * EventBus event carrying one flag.
 * Posted by the game monitor: whether the game runs.
 */
public class BoolFlagHolderB {
    public final boolean enabled;

    public BoolFlagHolderB(boolean enabled) {
        this.enabled = enabled;
    }
}
