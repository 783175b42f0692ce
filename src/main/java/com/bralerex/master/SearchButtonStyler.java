package com.bralerex.master;

import android.support.v4.content.ContextCompat;

/**
 * Sets the service button's normal color and image from fixed resource ids.
 */
class SearchButtonStyler implements StyleCallback {
    final MainActivity activity;

    SearchButtonStyler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void applyStyle() {
        activity.serviceButton.setColorNormal(ContextCompat.getColor(this.activity, 2131427357));
        activity.serviceButton.setImageResource(2130837592);
    }
}
