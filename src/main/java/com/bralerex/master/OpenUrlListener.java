package com.bralerex.master;

import android.content.DialogInterface;

// SKELETON: to be written
class OpenUrlListener implements DialogInterface.OnClickListener {
    final UpdateResponseHandler handler;
    final String url;
    OpenUrlListener(UpdateResponseHandler handler, String url) { this.handler = handler; this.url = url; }
    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
