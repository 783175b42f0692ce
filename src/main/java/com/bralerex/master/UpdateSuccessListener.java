package com.bralerex.master;

import android.content.DialogInterface;

// SKELETON: to be written
class UpdateSuccessListener implements DialogInterface.OnClickListener {
    final UpdateActivity activity;
    UpdateSuccessListener(UpdateActivity activity) { this.activity = activity; }
    @Override
    public void onClick(DialogInterface dialog, int which) { }
}
