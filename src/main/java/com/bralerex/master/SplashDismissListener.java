/*
 * Negative-button listener for SplashActivity dialogs that only dismisses the dialog; onClick does
 * not use the stored activity.
 */
package com.bralerex.master;

import android.content.DialogInterface;

class SplashDismissListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    SplashDismissListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
