package com.bralerex.master.settings;

import android.os.Environment;

import java.io.File;

/**
 * Server addresses and file locations.
 */
public class AppConstants {

    /**
     * Base address of the app's server: a setting, so runs and tests point it at their own host.
     */
    public static String baseUrl = "http://127.0.0.1:8080";

    /**
     * Package of the game that the Xposed module works in.
     */
    public static final String GAME_PACKAGE = "com.nianticlabs.pokemongo";

    public static String getCheckUrl() {
        return baseUrl + "/check";
    }

    public static String getFeedbackUrl() {
        return baseUrl + "/feedback";
    }

    /**
     * Geocoding address for a URL-encoded query; the reply is Google Geocoding JSON.
     */
    public static String getGeocodeUrl(String query) {
        return baseUrl + "/geocode/json?address=" + query;
    }

    public static String getStorageDirectory() {
        return new File(Environment.getExternalStorageDirectory(), "pokemon_master").getAbsolutePath();
    }

    public static File getApkFile() {
        return new File(getStorageDirectory(), "update.apk");
    }
}
