package com.bralerex.master.view.floatingsearchview;

public interface OnIconClickListener {

    void onIconClick();
}
