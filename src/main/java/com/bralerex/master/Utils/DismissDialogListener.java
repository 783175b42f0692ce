/*
 * Dismisses the dialog on a click, whatever button was pressed, so any button can share it.
 */
package com.bralerex.master.Utils;

import android.content.DialogInterface;

/**
 * Dismisses the dialog when clicked.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
