package com.velnevia.community.ui;

import android.view.View;
import android.widget.EditText;

/**
 * The clear button shows only while the focused field has text, and losing focus hides it.
 */
class SearchBarFocusListener implements View.OnFocusChangeListener {
    final SearchBar bar;

    SearchBarFocusListener(SearchBar bar) {
        this.bar = bar;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String keyword = ((EditText) v).getText().toString();
        if (hasFocus) {
            bar.setClearButtonVisible(keyword != null && !keyword.equals(""));
        } else {
            bar.setClearButtonVisible(false);
        }
    }
}
