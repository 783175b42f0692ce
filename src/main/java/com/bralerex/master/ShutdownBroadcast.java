/*
 * Broadcast receiver that, for any intent it receives, deletes a file named xposed from the app's
 * storage directory if one exists.
 */
package com.bralerex.master;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bralerex.master.settings.AppConstants;

import java.io.File;

public class ShutdownBroadcast extends BroadcastReceiver {

    public boolean removeXposedFile() {
        boolean deleted = false;
        String root = AppConstants.getStorageDirectory();
        File file = new File(root, "xposed");
        if (file.exists()) {
            Log.e("file", "true");
            // deleted reports only that the file was found; the boolean returned by delete is not
            // consulted.
            file.delete();
            deleted = true;
        }
        return deleted;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        removeXposedFile();
        Log.e("shutdown,", "true");
    }
}
