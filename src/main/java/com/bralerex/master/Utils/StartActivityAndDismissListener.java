package com.bralerex.master.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Starts an activity with the supplied intent and then closes the dialog.
 */
final class StartActivityAndDismissListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final Intent intent;

    StartActivityAndDismissListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // The activity starts first. If startActivity throws, the dialog is not dismissed.
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
