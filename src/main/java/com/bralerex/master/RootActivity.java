package com.bralerex.master;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity: right after the subclass's setContentView it calls onFirstLaunch (only when the
 * activity is created anew), onInitViews and onLoadData.
 */
public class RootActivity extends AppCompatActivity {

    private boolean createdAnew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createdAnew = savedInstanceState == null;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (createdAnew) {
            onFirstLaunch();
        }
        onInitViews();
        onLoadData();
    }

    protected void onFirstLaunch() {
    }

    protected void onInitViews() {
    }

    protected void onLoadData() {
    }
}
