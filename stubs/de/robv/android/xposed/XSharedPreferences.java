package de.robv.android.xposed;

// SKELETON: to be written
public class XSharedPreferences {
    public XSharedPreferences(String packageName, String prefFileName) { }
    public boolean makeWorldReadable() { return true; }
    public void reload() { }
    public String getString(String key, String defValue) { return defValue; }
}
