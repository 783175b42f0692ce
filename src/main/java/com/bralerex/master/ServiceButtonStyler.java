package com.bralerex.master;

import android.support.v4.content.ContextCompat;

/**
 * Sets the service button's normal color and image to the stopped style.
 */
class ServiceButtonStyler implements StyleCallback {
    final MainActivity activity;

    ServiceButtonStyler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void applyStyle() {
        activity.serviceButton.setColorNormal(ContextCompat.getColor(this.activity, R.color.service_stopped));
        activity.serviceButton.setImageResource(R.drawable.ic_service_stopped);
    }
}
