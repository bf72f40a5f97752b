/*
 * Hooks the keyword field on KeywordEnterActivity to historyManager, which runs search again after
 * each edit has been applied.
 */
package com.velnevia.community.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Every text change asks the presenter again: empty text shows the history, other text the tips.
 */
class KeywordTextWatcher implements TextWatcher {

    final KeywordEnterActivity activity;

    KeywordTextWatcher(KeywordEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // afterTextChanged is used because the text is final by then; s is not passed on, so
        // search must read the field itself.
        activity.historyManager.search();
    }
}
