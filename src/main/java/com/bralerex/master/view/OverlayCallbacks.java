package com.bralerex.master.view;

import android.view.WindowManager;

public interface OverlayCallbacks {

    WindowManager.LayoutParams getLayoutParams();

    void updateLocation(double latitude, double longitude);
}
