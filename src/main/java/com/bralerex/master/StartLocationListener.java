/*
 * Click handler that asks for one fix. It sets followingLocation before startLocation, so the next
 * good fix recentres the map; a null client makes the click do nothing.
 */
package com.bralerex.master;

import android.view.View;

class StartLocationListener implements View.OnClickListener{
    final MainActivity activity;

    StartLocationListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.locationClient != null) {
            activity.followingLocation = true;

            activity.locationClient.startLocation();
        }
    }
}
