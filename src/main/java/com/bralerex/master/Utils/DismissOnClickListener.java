/*
 * Click listener that dismisses the dialog for any button index.
 */
package com.bralerex.master.Utils;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
