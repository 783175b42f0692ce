package com.bralerex.master.view.floatingsearchview;

public interface OnSearchListener {

    void onSearchAction(CharSequence text);
}
