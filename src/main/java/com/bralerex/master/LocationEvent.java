/*
 * Latitude and longitude pair passed on the EventBus and returned by LocationNotifier.
 */
package com.bralerex.master;

public class LocationEvent {

    public double latitude;
    public double longitude;

    public LocationEvent(double latitude, double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }

}
