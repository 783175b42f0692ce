/*
 * Adapter that lets an overlay view read the LocationService window layout parameters and ask the
 * service to move from its current location to new coordinates.
 */
package com.bralerex.master;

import android.view.WindowManager;

import com.bralerex.master.view.OverlayCallbacks;

class LocationOverlayCallbacks implements OverlayCallbacks {
    final LocationService service;

    LocationOverlayCallbacks(LocationService service) {
        this.service = service;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return service.layoutParams;
    }

    @Override
    public void updateLocation(double latitude, double longitude) {
        service.moveLocation(service.currentLocation, latitude, longitude);
    }
}
