package com.bralerex.master.view.floatingsearchview;

public interface OnSearchFocusChangedListener {

    void onFocusChanged(boolean focused);
}
