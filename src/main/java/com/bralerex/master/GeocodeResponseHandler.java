/*
 * Handles the geocoding HTTP reply for MainActivity's search. A 200 reply with a JSON result is
 * parsed into LocationData. The first result's location then moves the map camera and gets a
 * marker. It is also saved through saveLocation, posted as a LocationEvent on the default
 * EventBus, and the search box is cleared. The zoom level comes from the result's viewport through
 * activity.distanceToZoom, or stays at 16 when there is no viewport.
 */
package com.bralerex.master;

import android.widget.Toast;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.bralerex.master.Utils.JsonUtils;
import com.bralerex.master.data.LocationData;
import com.bralerex.master.http.HttpCallback;
import com.bralerex.master.http.HttpJSONData;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

class GeocodeResponseHandler extends HttpCallback {
    final MainActivity activity;

    GeocodeResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(HttpJSONData httpJSONData) {
        if (httpJSONData.getStatus() == 200) {
            JSONObject result = httpJSONData.getResult();
            if (result != null) {
                LocationData locationData = JsonUtils.fromJson(result.toString(), LocationData.class);
                // Only the first result is used. An unparsed or empty result list shows a "no
                // results" toast, while a non-200 status or a null result does nothing at all.
                if (locationData != null && locationData.results != null && locationData.results.size() > 0) {
                    LocationData.ResultsBean.GeometryBean geometry = locationData.results.get(0).geometry;
                    if (geometry != null) {
                        LocationData.ResultsBean.GeometryBean.LocationBean location = geometry.location;
                        LocationData.ResultsBean.GeometryBean.ViewportBean viewport = geometry.viewport;
                        // Zoom used when the reply carries no viewport, so the camera still gets a
                        // sensible level.
                        int distanceToZoom = 16;
                        if (viewport != null) {
                            distanceToZoom = this.activity.distanceToZoom(new LatLng(viewport.northeast.lat, viewport.northeast.lng), new LatLng(viewport.southwest.lat, viewport.southwest.lng));
                        }
                        // A result without a location is dropped silently, even when its viewport
                        // was read above.
                        if (location != null) {
                            LatLng latLng = new LatLng(location.lat, location.lng);
                            this.activity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, distanceToZoom));
                            this.activity.marker = this.activity.addMarker(latLng);
                            // Coordinates are stored as their decimal string form, e.g. a latitude
                            // of 39.9 becomes "39.9".
                            this.activity.saveLocation("" + location.lat, "" + location.lng);
                            EventBus.getDefault().post(new LocationEvent(location.lat, location.lng));
                            this.activity.searchView.setText("");
                        }
                    }
                } else {
                    Toast.makeText(this.activity, "未搜索到结果", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

}
