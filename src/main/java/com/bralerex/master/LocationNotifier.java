/*
 * Process-wide singleton that holds the current location and a list of DataSetObserver listeners.
 * Given a context, it keeps a main-looper handler. setLocation then writes the location into the
 * shared settings, and after start a LocationPollTask re-notifies every observer each INTERVAL_MS
 * until stop. Given a null context, it instead opens a world-readable XSharedPreferences file and
 * re-reads latitude and longitude on each getLocation call.
 */
package com.bralerex.master;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;

import de.robv.android.xposed.XSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class LocationNotifier {

    private static final String TAG = LocationNotifier.class.getSimpleName();
    /**
     * 位置轮询间隔时长(毫秒)
     */
    static long INTERVAL_MS = 200;
    /**
     * Created lazily by getInstance; the context passed on first creation fixes the mode for the
     * whole process.
     */
    private static LocationNotifier instance = null;
    private LocationEvent location;
    private XSharedPreferences prefs = null;
    private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();
    boolean running = false;
    Handler handler;

    /**
     * Context为null说明处于模块进程
     */
    private LocationNotifier(Context context) {

        if (context != null) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            this.prefs = new XSharedPreferences("com.bralerex.master", "pokemon_master");
            this.prefs.makeWorldReadable();
        }
    }

    /**
     * Double-checked creation: later calls ignore their context, so whichever caller comes first
     * decides which mode the process gets.
     */
    public static LocationNotifier getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationNotifier.class) {
                if (instance == null) {
                    instance = new LocationNotifier(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null and duplicate observers are skipped, so each registered observer gets one onChanged per
     * notification.
     */
    public void addObserver(DataSetObserver observer) {
        if (observer != null && !this.observers.contains(observer)) {
            this.observers.add(observer);
        }
    }

    /**
     * Coordinates are stored as decimal strings, e.g. 35.5 becomes "35.5", which readLocation
     * parses back with parseDouble.
     */
    private void saveLocation(LocationEvent location) {
        PokemonApplocation.settings.setLatitude("" + location.latitude);
        PokemonApplocation.settings.setLongitude("" + location.longitude);
    }

    final void notifyObservers() {
        for (DataSetObserver observer : this.observers) {
            observer.onChanged();
        }
    }

    public LocationEvent getLocation() {
        if (this.prefs != null) {
            this.prefs.reload();
            this.location = this.readLocation();
        }
        return this.location;
    }

    private LocationEvent readLocation() {
        LocationEvent location = null;
        if (this.prefs != null) {
            this.prefs.reload();
            // Missing keys default to "0", which yields a location at 0,0; a stored value that is
            // not a number makes parseDouble throw.
            double lat = Double.parseDouble(this.prefs.getString("latitude", "0"));
            double lon = Double.parseDouble(this.prefs.getString("longitude", "0"));
            location = new LocationEvent(lat, lon);
        }
        return location;
    }

    /**
     * Null is ignored; otherwise the value is persisted, cached and pushed to observers at once,
     * without waiting for the next poll.
     */
    public void setLocation(LocationEvent location) {
        if (location != null) {
            this.saveLocation(location);
            this.location = location;
            this.notifyObservers();
        }
    }

    /**
     * The running flag stops repeated start calls from queuing a second poll loop; handler is only
     * assigned when the instance was built with a context.
     */
    public void start() {
        if (!running) {
            this.handler.postDelayed(new LocationPollTask(this), INTERVAL_MS);
            this.running = true;
        }
    }

    public void stop() {
        // Clearing every pending callback ends the loop even if a poll is already queued;
        // resetting running lets a later start schedule a fresh loop.
        this.handler.removeCallbacksAndMessages(null);
        running = false;
    }


    public void removeObserver(DataSetObserver observer) {
        if (this.observers.contains(observer)) {
            this.observers.remove(observer);
        }
    }
}
