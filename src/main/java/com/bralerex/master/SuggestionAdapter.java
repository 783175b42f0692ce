/*
 * List adapter whose only data is one formatted string. The constructor registers a
 * SuggestionDataObserver with the LocationNotifier singleton; setLocation formats coordinates and
 * redraws the list. The observer is a field so that MainActivity.onDestroy can remove it.
 */
package com.bralerex.master;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The search bar's suggestion list: one row with the current simulated position, once
 * LocationNotifier has one.
 */
public class SuggestionAdapter extends BaseAdapter {
    final Context context;
    final SuggestionDataObserver observer = new SuggestionDataObserver(this);
    String location;

    SuggestionAdapter(Context context) {
        this.context = context;
        // Must be removed again, as MainActivity does, or the singleton keeps this adapter and its
        // context.
        LocationNotifier.getInstance(context).addObserver(observer);
    }

    void setLocation(double latitude, double longitude) {
        // Example: 31.2 and 121.4 become "31.2, 121.4", which fills the argument of
        // R.string.current_location.
        location = context.getString(R.string.current_location, latitude + ", " + longitude);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // At most one row, so getItem and getView ignore position.
        return location == null ? 0 : 1;
    }

    @Override
    public Object getItem(int position) {
        return location;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_suggestion, parent, false);
        }
        view.setText(location);
        return view;
    }
}
