/*
 * Dialog button handler that asks the system to open the file from AppConstants.getApkFile() with
 * the APK package-archive type, so the package installer can take it, and then closes the
 * UpdateActivity.
 */
package com.bralerex.master;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bralerex.master.settings.AppConstants;

class UpdateSuccessListener implements DialogInterface.OnClickListener {
    final UpdateActivity activity;

    UpdateSuccessListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(AppConstants.getApkFile()),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
