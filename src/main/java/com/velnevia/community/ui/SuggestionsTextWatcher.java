/*
 * Shows the suggestions screen's right-hand button only while the feedback field holds text.
 */
package com.velnevia.community.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SuggestionsTextWatcher implements TextWatcher {

    final SuggestionsActivity activity;

    /**
     * Snapshot of the field's text taken in beforeTextChanged, so it holds the content as it was
     * before the latest edit.
     */
    String lastText;

    SuggestionsTextWatcher(SuggestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int length = s.toString().length();
        // The send button shows only while there is text.
        activity.rightButton.setVisibility(length > 0 ? View.VISIBLE : View.GONE);
    }
}
