package com.bralerex.master.view.floatingsearchview;

import android.content.Context;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.ActionMenuView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bralerex.master.R;

/**
 * Search bar: icon, logo, text field and the menu_main actions; the suggestion list shows under it
 * while the text field has focus. Activated means the text field is focused.
 */
public class FloatingSearchView extends FrameLayout {
    final View icon;
    final View logo;
    final EditText text;
    final ActionMenuView menuView;
    final ListView suggestions;
    OnSearchListener searchListener;
    OnSearchFocusChangedListener focusListener;

    public FloatingSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_floating_search, this);
        icon = findViewById(R.id.search_icon);
        logo = findViewById(R.id.search_logo);
        text = (EditText) findViewById(R.id.search_text);
        menuView = (ActionMenuView) findViewById(R.id.search_menu);
        suggestions = (ListView) findViewById(R.id.search_suggestions);
        new SupportMenuInflater(context).inflate(R.menu.menu_main, menuView.getMenu());
        text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH || searchListener == null) {
                    return false;
                }
                searchListener.onSearchAction(text.getText());
                return true;
            }
        });
        text.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                suggestions.setVisibility(hasFocus ? VISIBLE : GONE);
                if (focusListener != null) {
                    focusListener.onFocusChanged(hasFocus);
                }
            }
        });
    }

    public CharSequence getText() {
        return text.getText();
    }

    public void setText(CharSequence value) {
        text.setText(value);
    }

    public Menu getMenu() {
        return menuView.getMenu();
    }

    public void showLogo(boolean show) {
        logo.setVisibility(show ? VISIBLE : GONE);
    }

    public void showIcon(boolean show) {
        icon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        suggestions.setAdapter(adapter);
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activated) {
            text.requestFocus();
            imm.showSoftInput(text, 0);
        } else {
            text.clearFocus();
            imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
        }
    }

    public void setOnIconClickListener(final OnIconClickListener l) {
        icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                l.onIconClick();
            }
        });
    }

    public void setOnSearchListener(OnSearchListener l) {
        searchListener = l;
    }

    public void setOnSearchFocusChangedListener(OnSearchFocusChangedListener l) {
        focusListener = l;
    }

    public void setOnMenuItemClickListener(ActionMenuView.OnMenuItemClickListener l) {
        menuView.setOnMenuItemClickListener(l);
    }
}
