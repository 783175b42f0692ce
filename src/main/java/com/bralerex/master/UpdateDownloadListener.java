/*
 * Dialog button handler that opens the update screen on the handler's SplashActivity with the
 * download URL captured when the upgrade dialog was built.
 */
package com.bralerex.master;

import android.content.DialogInterface;

class UpdateDownloadListener implements DialogInterface.OnClickListener {
    final UpdateResponseHandler handler;
    final String url;

    UpdateDownloadListener(UpdateResponseHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.handler.activity.openUpdateActivity(this.url);
    }
}
