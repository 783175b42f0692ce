package com.bralerex.master.feedback;

import android.support.v7.app.AppCompatActivity;

// SKELETON: to be written
public class CustomActivity extends AppCompatActivity {
}
