/*
 * The map screen. onCreate wires the AMap MapView, the FloatingSearchView (one SearchViewListener
 * takes its icon, search, focus and menu events), an AMapLocationClient with
 * LocationChangeListener, and the locate and service buttons. search sends a geocode request whose
 * reply goes to GeocodeResponseHandler; addMarker and distanceToZoom help show a place on the map.
 * ServiceSwitch starts or stops LocationService, and bindLocationService binds to it. Each
 * lifecycle callback forwards to the MapView.
 */
package com.bralerex.master;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bralerex.master.http.RequestBuilder;
import com.bralerex.master.http.TaskUtil;
import com.bralerex.master.settings.AppConstants;
import com.bralerex.master.view.floatingsearchview.FloatingSearchView;
import com.github.clans.fab.FloatingActionButton;

/**
 * The map screen: search a place or go to the own position, then start or stop LocationService.
 */
public class MainActivity extends AppCompatActivity {
    MapView mapView;
    AMap map;
    Marker marker;
    FloatingSearchView searchView;
    SuggestionAdapter suggestionAdapter;
    AMapLocationClient locationClient;
    boolean followingLocation;
    LocationService service;
    /**
     * One final connection object serves the bind and both unbind calls; unbindService must get
     * the same object that bindService got.
     */
    final MainServiceConnection connection = new MainServiceConnection(this);
    FloatingActionButton serviceButton;
    Handler handler = new Handler();
    ServiceSwitch serviceSwitch = new ServiceSwitch();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();

        searchView = (FloatingSearchView) findViewById(R.id.search_view);
        SearchViewListener listener = new SearchViewListener(this);
        searchView.setOnIconClickListener(listener);
        searchView.setOnSearchListener(listener);
        searchView.setOnSearchFocusChangedListener(listener);
        searchView.setOnMenuItemClickListener(listener);
        // Called once by hand, so the bar starts in whatever state the listener sets for an
        // unfocused search.
        listener.onFocusChanged(false);
        suggestionAdapter = new SuggestionAdapter(this);
        searchView.setAdapter(suggestionAdapter);

        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new LocationChangeListener(this));
        findViewById(R.id.button_locate).setOnClickListener(new StartLocationListener(this));

        serviceButton = (FloatingActionButton) findViewById(R.id.button_service);
        serviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled while ProgressRunnable runs, so a second tap cannot queue another
                // switch.
                serviceButton.setEnabled(false);
                handler.post(new ProgressRunnable(MainActivity.this));
            }
        });
        // If the service already runs when the activity is created again, this rebinds it and
        // shows the running style; otherwise the button keeps its layout style.
        if (ServiceUtils.isServiceRunning(this, LocationService.class)) {
            bindLocationService();
        }
    }

    /**
     * Replaces the marker with one at latLng.
     */
    Marker addMarker(LatLng latLng) {
        // The new marker is returned but not stored here: the caller must assign it to marker, or
        // the next call removes only the older one.
        if (marker != null) {
            marker.remove();
        }
        return map.addMarker(new MarkerOptions().position(latLng));
    }

    /**
     * The largest zoom at which the viewport's diagonal fits the screen's width: at zoom z one
     * pixel spans 156543 m / 2^z (a 256-pixel tile holds the whole equator at zoom 0).
     */
    int distanceToZoom(LatLng northeast, LatLng southwest) {
        double metres = AMapUtils.calculateLineDistance(northeast, southwest);
        // Example: a 10,000 m diagonal on a 1080-pixel-wide screen gives 156543.03 × 1080 / 10000
        // ≈ 16906.7, and log2 of that ≈ 14.05. A distance of 0 makes the ratio infinite, so the
        // result becomes the maximum zoom.
        double zoom = Math.log(156543.03 * getResources().getDisplayMetrics().widthPixels / metres) / Math.log(2);
        // floor picks the zoom at which the whole diagonal still fits; the clamp keeps it within
        // the map's own limits.
        return (int) Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), Math.floor(zoom)));
    }

    /**
     * Saved as text; LocationService.onCreate parses these with Double.parseDouble to get its
     * starting position.
     */
    void saveLocation(String lat, String lng) {
        PokemonApplocation.settings.setLatitude(lat);
        PokemonApplocation.settings.setLongitude(lng);
    }

    /**
     * With no params, TaskUtil sends a GET; no dialog shows, and the reply reaches
     * GeocodeResponseHandler on the main thread.
     */
    void search(String query) {
        TaskUtil.execute(this, null, TaskUtil.Type.background,
                new RequestBuilder().setCallback(new GeocodeResponseHandler(this)), AppConstants.getGeocodeUrl(query), null);
    }

    void bindLocationService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the button's style switches
        // right away, without waiting for the connection.
        bindService(new Intent(this, LocationService.class), connection, BIND_AUTO_CREATE);
        serviceButton.setColorNormal(ContextCompat.getColor(this, R.color.service_running));
        serviceButton.setImageResource(R.drawable.ic_service_running);
    }

    /**
     * Runs when the service button's progress animation ends: starts the service when it is not
     * running, else stops it.
     */
    class ServiceSwitch {
        void onProgressComplete() {
            Intent intent = new Intent(MainActivity.this, LocationService.class);
            if (ServiceUtils.isServiceRunning(MainActivity.this, LocationService.class)) {
                // Unbinds before stopService, because a service still bound with BIND_AUTO_CREATE
                // is not destroyed by stopService. Clearing service keeps onDestroy from unbinding
                // a second time.
                unbindService(connection);
                service = null;
                stopService(intent);
                new ServiceButtonStyler(MainActivity.this).applyStyle();
            } else {
                // Started as well as bound, so the service outlives this activity after onDestroy
                // unbinds it.
                startService(intent);
                bindLocationService();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks first: ExitAppListener handles quit and MainDismissListener handles cancel.
        new AlertDialog.Builder(this).setTitle(R.string.notice_title).setMessage(R.string.exit_message)
                .setPositiveButton(R.string.quit, new ExitAppListener(this))
                .setNegativeButton(R.string.cancel, new MainDismissListener(this)).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A non-null service marks a live binding. Unbinding a connection that is not bound throws
        // an exception.
        if (service != null) {
            unbindService(connection);
        }
        // SuggestionAdapter's constructor added this observer to the singleton; removing it stops
        // the notifier from holding the adapter and this activity.
        LocationNotifier.getInstance(this).removeObserver(suggestionAdapter.observer);
        locationClient.onDestroy();
        mapView.onDestroy();
    }
}
