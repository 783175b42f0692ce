/*
 * Dialog button handler that opens url with ACTION_VIEW, started from the activity held by the
 * given UpdateResponseHandler.
 */
package com.bralerex.master;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlListener implements DialogInterface.OnClickListener {
    final UpdateResponseHandler handler;
    final String url;

    OpenUrlListener(UpdateResponseHandler handler, String url) {
        this.handler = handler;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
