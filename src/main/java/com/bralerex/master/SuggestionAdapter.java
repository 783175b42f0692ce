package com.bralerex.master;

import android.content.Context;

// SKELETON: to be written
public class SuggestionAdapter {
    final Context context;
    SuggestionAdapter(Context context) { this.context = context; }
    void setLocation(double latitude, double longitude) { }
}
