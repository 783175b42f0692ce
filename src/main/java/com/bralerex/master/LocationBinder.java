/*
 * Binder returned to bound clients so they can reach the running LocationService instance
 * directly.
 */
package com.bralerex.master;

import android.os.Binder;

public class LocationBinder extends Binder {

    final LocationService service;

    public LocationBinder(LocationService service) {
        this.service = service;
    }

    public LocationService getService() {
        return service;
    }
}
