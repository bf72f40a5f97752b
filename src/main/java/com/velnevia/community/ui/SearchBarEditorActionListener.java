/*
 * Runs a search when the keyboard reports enter or a search, go, send or done action, then hides
 * the keyboard, clears focus and hides the clear button.
 */
package com.velnevia.community.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchBarEditorActionListener implements TextView.OnEditorActionListener {
    final SearchBar bar;

    SearchBarEditorActionListener(SearchBar bar) {
        this.bar = bar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the action reported when the enter key is pressed.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND ||
                actionId == EditorInfo.IME_ACTION_DONE) {
            bar.presenter.search();
            bar.hideKeyboard(bar.searchInput);
            bar.searchInput.clearFocus();
            bar.setClearButtonVisible(false);
        }
        // True is returned for every action, so the field never applies its default handling, even
        // for actions not listed.
        return true;
    }
}
