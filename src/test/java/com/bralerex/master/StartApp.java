package com.bralerex.master;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on this host: launches SplashActivity under Robolectric and prints its screen.
 * Run with `mvn -B test -Dtest=StartApp` (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        int[][] lines = {{R.id.mTextTitle, 0}, {R.id.text_gps_status, R.id.gps_status_text},
                {R.id.xposed_status_text, R.id.text_xposed_status}, {R.id.text_xposed_enable, R.id.xposed_enable_text},
                {R.id.applocation_status_text, R.id.current_status_text}, {R.id.appops_status_icon, R.id.appops_status_text}};
        for (int[] line : lines) {
            TextView icon = (TextView) activity.findViewById(line[0]);
            if (!icon.isShown()) {
                continue;
            }
            TextView text = line[1] == 0 ? null : (TextView) activity.findViewById(line[1]);
            System.out.println(icon.getText() + (text == null ? "" : " " + text.getText()));
        }
    }
}
