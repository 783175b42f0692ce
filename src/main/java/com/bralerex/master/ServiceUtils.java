/*
 * Reports whether a service class is running by scanning the services ActivityManager lists and
 * comparing fully qualified class names.
 */
package com.bralerex.master;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {


    public static boolean isServiceRunning(Context context, Class<?> clazz) {
        boolean isRunning = false;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // On newer Android versions getRunningServices lists only the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(clazz.getName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

}
