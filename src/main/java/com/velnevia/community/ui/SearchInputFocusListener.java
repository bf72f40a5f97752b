/*
 * Empties the search input as soon as it gains focus, so each new focus starts from a blank field;
 * losing focus changes nothing.
 */
package com.velnevia.community.ui;

import android.view.View;

class SearchInputFocusListener implements View.OnFocusChangeListener {
    final SearchBarView view;

    SearchInputFocusListener(SearchBarView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && view.input.getText().toString() != null && view.input.getText().toString().length() > 0) {
            view.input.setText("");
        }
    }
}
