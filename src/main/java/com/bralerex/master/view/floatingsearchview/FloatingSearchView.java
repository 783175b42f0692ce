package com.bralerex.master.view.floatingsearchview;

import android.content.Context;
import android.support.v7.widget.ActionMenuView;
import android.util.AttributeSet;
import android.view.Menu;
import android.widget.FrameLayout;

// SKELETON: to be written
public class FloatingSearchView extends FrameLayout {
    public FloatingSearchView(Context context, AttributeSet attrs) { super(context, attrs); }
    public CharSequence getText() { return ""; }
    public void setText(CharSequence text) { }
    public Menu getMenu() { return null; }
    public void showLogo(boolean show) { }
    public void showIcon(boolean show) { }
    public void setOnIconClickListener(OnIconClickListener l) { }
    public void setOnSearchListener(OnSearchListener l) { }
    public void setOnSearchFocusChangedListener(OnSearchFocusChangedListener l) { }
    public void setOnMenuItemClickListener(ActionMenuView.OnMenuItemClickListener l) { }
}
