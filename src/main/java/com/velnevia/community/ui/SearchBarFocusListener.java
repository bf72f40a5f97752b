package com.velnevia.community.ui;

import android.view.View;
import android.widget.EditText;

/**
 * Focused state shows only while the field has text, and losing focus always clears it.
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
            bar.setFocusState(keyword != null && !keyword.equals(""));
        } else {
            bar.setFocusState(false);
        }
    }
}
