/*
 * Keeps MainActivity.service pointing at the bound LocationService while the connection lasts, and
 * sets it back to null when the service disconnects.
 */
package com.bralerex.master;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainServiceConnection implements ServiceConnection {
    final MainActivity mainActivity;

    MainServiceConnection(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onServiceDisconnected(ComponentName componentName) {
        mainActivity.service = null;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires the service's binder to be a LocationBinder; any other binder type
        // throws ClassCastException here.
        mainActivity.service = ((LocationBinder) iBinder).getService();
    }
}
