package com.bralerex.master.Utils;

import android.app.Activity;

import com.bralerex.master.PokemonApplocation;
import com.bralerex.master.data.XposedEnabledEvent;
import com.bralerex.master.settings.AppConstants;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Checks whether the Xposed module is active: the module leaves the marker file "xposed" in the
 * app's storage folder (ShutdownBroadcast deletes it at shutdown).
 */
public class XposedMonitor {

    private final Activity activity;

    public XposedMonitor(Activity activity) {
        this.activity = activity;
    }

    public void check() {
        boolean enabled = new File(AppConstants.getStorageDirectory(), "xposed").exists();
        PokemonApplocation.settings.setXposedEnabled(enabled);
        EventBus.getDefault().post(new XposedEnabledEvent(enabled));
    }
}
