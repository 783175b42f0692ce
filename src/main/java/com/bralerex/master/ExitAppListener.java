/*
 * Dialog button handler that shuts the app down: it stops LocationService, lets the analytics
 * agent record the process end, then kills this process.
 */
package com.bralerex.master;

import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

class ExitAppListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitAppListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.stopService(new Intent(this.activity, LocationService.class));

        MobclickAgent.onKillProcess(PokemonApplocation.getInstance());
        // Killing the process ends everything at once, so the service stop and the analytics call
        // have to come before it.
        android.os.Process.killProcess(android.os.Process.myPid());

    }
}
