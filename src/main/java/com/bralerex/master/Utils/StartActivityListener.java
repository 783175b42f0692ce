/*
 * Dialog button listener that starts the given intent from the given activity and, unlike the
 * dismissing listeners, leaves the dialog open.
 */
package com.bralerex.master.Utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * Starts an activity with the supplied intent.
 */
final class StartActivityListener implements DialogInterface.OnClickListener {

    final Activity activity;
    final Intent intent;

    StartActivityListener(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity.startActivity(intent);
    }
}
