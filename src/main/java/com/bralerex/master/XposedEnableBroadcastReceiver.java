/*
 * Receiver that, for any intent it gets, records the Xposed module as enabled in settings. It then
 * posts an XposedEnabledEvent, so an open SplashActivity hides its warning row.
 */
package com.bralerex.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bralerex.master.data.XposedEnabledEvent;

import org.greenrobot.eventbus.EventBus;

public class XposedEnableBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Broadcast===",intent.getAction());

        PokemonApplocation.settings.setXposedEnabled(true);
        EventBus.getDefault().post(new XposedEnabledEvent(true));
    }
}
