package com.bralerex.master;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.view.WindowManager;

// SKELETON: to be written
public class LocationService extends Service {
    WindowManager.LayoutParams layoutParams;
    LocationEvent currentLocation;
    volatile boolean running;

    @Override
    public IBinder onBind(Intent intent) { return new LocationBinder(this); }
    void moveLocation(LocationEvent from, double dLat, double dLng) { }
    boolean isGameRunning() { return false; }
}
