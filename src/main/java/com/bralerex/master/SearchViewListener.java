/*
 * Single listener for MainActivity's floating search view. Clicking the icon toggles activation.
 * Submitting a query URL-encodes it as UTF-8, passes it to activity.search and then deactivates
 * the view. Focus changes show or hide the clear item and the logo, and the clear item empties the
 * text.
 */
package com.bralerex.master;

import android.support.v7.widget.ActionMenuView;
import android.util.Log;
import android.view.MenuItem;

import com.bralerex.master.view.floatingsearchview.OnIconClickListener;
import com.bralerex.master.view.floatingsearchview.OnSearchFocusChangedListener;
import com.bralerex.master.view.floatingsearchview.OnSearchListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SearchViewListener implements ActionMenuView.OnMenuItemClickListener, OnIconClickListener, OnSearchListener,
        OnSearchFocusChangedListener {

    final MainActivity activity;

    SearchViewListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIconClick() {
        this.activity.searchView.setActivated(!this.activity.searchView.isActivated());
    }

    @Override
    public void onSearchAction(CharSequence text) {

        Log.d("charSequence", text.toString());
        // If encoding throws, query stays null and search still receives it.
        String query = null;
        try {
            // Encoding makes the text fit into a URL, e.g. "a b" becomes "a+b".
            query = URLEncoder.encode(text.toString(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        activity.search(query);
        this.activity.searchView.setActivated(false);
    }

    @Override
    public void onFocusChanged(boolean focused) {
        boolean queryEmpty = activity.searchView.getText().length() == 0;
        activity.searchView.getMenu().findItem(R.id.action_clear).setVisible(focused);
        // The logo appears only when the view is unfocused and empty; unfocused with "park" typed
        // keeps it hidden.
        this.activity.searchView.showLogo(!focused && queryEmpty);

        if (focused) {
            this.activity.searchView.showIcon(true);
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_clear:
                this.activity.searchView.setText("");
                break;
        }
        // Returning true marks every menu click as handled, including ids other than the clear
        // item.
        return true;
    }
}
