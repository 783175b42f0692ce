package com.bralerex.master;

import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.bralerex.master.view.floatingsearchview.FloatingSearchView;
import com.github.clans.fab.FloatingActionButton;

// SKELETON: to be written
public class MainActivity extends AppCompatActivity {
    AMap map;
    Marker marker;
    FloatingSearchView searchView;
    AMapLocationClient locationClient;
    boolean followingLocation;
    LocationService service;
    FloatingActionButton serviceButton;
    Handler handler = new Handler();
    ServiceSwitch searchResult;

    Marker addMarker(LatLng latLng) { return null; }
    int distanceToZoom(LatLng northeast, LatLng southwest) { return 16; }
    void saveLocation(String lat, String lng) { }
    void search(String query) { }

    class ServiceSwitch { void onProgressComplete() { } }
}
