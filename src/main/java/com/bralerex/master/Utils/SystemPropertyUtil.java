package com.bralerex.master.Utils;

import java.lang.reflect.Method;

/**
 * Reads system properties through android.os.SystemProperties, which is hidden from the SDK.
 */
public class SystemPropertyUtil {

    /**
     * The property as an int, or defaultValue when it is unset or cannot be read.
     */
    public static int getInt(String key, int defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("getInt", String.class, int.class);
            return (Integer) method.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
