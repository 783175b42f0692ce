/*
 * Dialog button listener that closes UpdateActivity when pressed, used for the error dialog after
 * a failed download.
 */
package com.bralerex.master;

import android.content.DialogInterface;

class UpdateFinishListener implements DialogInterface.OnClickListener {
    final UpdateActivity activity;

    UpdateFinishListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
