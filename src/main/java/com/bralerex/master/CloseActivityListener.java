/*
 * Dialog button handler that ends the PermissionsActivity with result code 1, so whatever started
 * that activity receives 1 as its result.
 */
package com.bralerex.master;

import android.content.DialogInterface;

class CloseActivityListener implements DialogInterface.OnClickListener {

    final PermissionsActivity activity;

    CloseActivityListener(PermissionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(1);
        this.activity.finish();
    }
}
