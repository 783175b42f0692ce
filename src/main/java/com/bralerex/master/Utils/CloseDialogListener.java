/*
 * Dialog click listener that dismisses the dialog whichever button was pressed.
 */
package com.bralerex.master.Utils;

import android.content.DialogInterface;

/**
 * Closes the dialog.
 */
final class CloseDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
