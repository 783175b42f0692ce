/*
 * Receives fixes from MainActivity's location client and acts on one only while the activity's
 * followingLocation flag is set. It then centres the map on the fix at zoom 16.5, places a marker,
 * stops the client and posts a LocationEvent. Clearing the flag afterwards makes each start
 * request a one-shot. A non-zero error code shows a "location failed" toast.
 */
package com.bralerex.master;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;

import org.greenrobot.eventbus.EventBus;

class LocationChangeListener implements AMapLocationListener{
    final MainActivity activity;

    LocationChangeListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {

        // 定位失败时 aMapLocation 可能为空
        if (aMapLocation == null) {
            return;
        }
        if (aMapLocation.getErrorCode() == 0) {
            if (this.activity.followingLocation) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                this.activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.5f));
                this.activity.marker = this.activity.addMarker(latLng);
                // Stopping the client here means a single startLocation call leads to at most one
                // handled fix.
                this.activity.locationClient.stopLocation();
                EventBus.getDefault().post(new LocationEvent(latitude, longitude));
                this.activity.followingLocation = false;
            }

        } else {
            Toast.makeText(this.activity.getApplicationContext(), "定位失败", Toast.LENGTH_LONG).show();
        }
    }
}
