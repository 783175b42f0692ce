/*
 * Dialog button handler that only dismisses the dialog it was clicked on and leaves the activity
 * untouched.
 */
package com.bralerex.master;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DismissDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
