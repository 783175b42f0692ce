package com.bralerex.master.data;

import com.bralerex.master.Utils.JsonInterface;

/**
 * What the update check tells the server about this device and build.
 */
public class CheckData implements JsonInterface {
    public String uuid;
    public String model;
    public String brand;
    public String osVersion;
    public int sdkVersion;
    public int versionCode;
    public String channel;
}
