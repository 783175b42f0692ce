/*
 * Each time the suggestion adapter's data changes, reads the latest location from LocationNotifier
 * and hands its latitude and longitude to the adapter.
 */
package com.bralerex.master;

import android.database.DataSetObserver;

class SuggestionDataObserver extends DataSetObserver {

    final SuggestionAdapter adapter;

    SuggestionDataObserver(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged() {
        LocationEvent location = LocationNotifier.getInstance(this.adapter.context).getLocation();
        adapter.setLocation(location.latitude, location.longitude);
    }
}
