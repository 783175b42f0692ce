package com.bralerex.master.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerex.master.Utils.ChannelReader;
import com.bralerex.master.Utils.DeviceInfo;
import com.bralerex.master.data.CheckData;

/**
 * The app's settings, in the preferences "pokemon_master" that the Xposed module reads too.
 */
public class AppSettings {

    private final Context context;
    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("pokemon_master", Context.MODE_PRIVATE);
    }

    public String getLatitude() {
        return prefs.getString("latitude", null);
    }

    public void setLatitude(String latitude) {
        prefs.edit().putString("latitude", latitude).commit();
    }

    public String getLongitude() {
        return prefs.getString("longitude", null);
    }

    public void setLongitude(String longitude) {
        prefs.edit().putString("longitude", longitude).commit();
    }

    public boolean isShowMessage() {
        return prefs.getBoolean("show_message", false);
    }

    public void setShowMessage(boolean showMessage) {
        prefs.edit().putBoolean("show_message", showMessage).apply();
    }

    public boolean isXposedInstalled() {
        return prefs.getBoolean("xposed_installed", false);
    }

    public void setXposedInstalled(boolean installed) {
        prefs.edit().putBoolean("xposed_installed", installed).apply();
    }

    public boolean isXposedEnabled() {
        return prefs.getBoolean("xposed_enabled", false);
    }

    public void setXposedEnabled(boolean enabled) {
        prefs.edit().putBoolean("xposed_enabled", enabled).apply();
    }

    public long getLastVersionCheckTime() {
        return prefs.getLong("last_check_time", 0);
    }

    public void setLastCheckTime(long time) {
        prefs.edit().putLong("last_check_time", time).apply();
    }

    public void setVersionCode(int versionCode) {
        prefs.edit().putInt("version_code", versionCode).apply();
    }

    public void setCheckResult(String result) {
        prefs.edit().putString("check_result", result).apply();
    }

    public String getChannel() {
        return ChannelReader.readChannel(context, null, "default");
    }

    public CheckData buildCheckData(Context context) {
        CheckData data = new CheckData();
        data.uuid = DeviceInfo.getUuid(context);
        data.model = DeviceInfo.getModel();
        data.brand = DeviceInfo.getBrand();
        data.osVersion = DeviceInfo.getOsVersion();
        data.sdkVersion = DeviceInfo.getSdkVersion();
        data.versionCode = DeviceInfo.getVersionCode(context);
        data.channel = getChannel();
        return data;
    }
}
