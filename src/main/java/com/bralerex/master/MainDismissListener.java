/*
 * Dialog button listener that only dismisses the dialog. The MainActivity reference it stores is
 * not used by onClick.
 */
package com.bralerex.master;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {
    final MainActivity mainActivity;

    MainDismissListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
