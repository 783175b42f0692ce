/*
 * Application subclass that stores itself and one AppSettings in static fields in onCreate. That
 * runs before any of the app's activities or services are created, so code such as LocationService
 * and MainActivity can read settings.
 */
package com.bralerex.master;

import android.app.Application;

import com.bralerex.master.settings.AppSettings;

public class PokemonApplocation extends Application {

    public static AppSettings settings;
    private static PokemonApplocation instance;

    public static PokemonApplocation getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new AppSettings(this);
    }
}
