/*
 * Submits the typed keyword when a keyboard action fires: it saves the keyword to history, then
 * finishes the activity with RESULT_OK and the keyword.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class KeywordEditorActionListener implements TextView.OnEditorActionListener {

    final KeywordEnterActivity activity;

    KeywordEditorActionListener(KeywordEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // UNSPECIFIED equals the IME_NULL code sent for a plain Enter key, so Enter also submits;
        // NEXT and PREVIOUS are not listed and do nothing.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_SEND:
            case EditorInfo.IME_ACTION_NONE:
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                activity.historyManager.saveKeyword();
                activity.finishWithKeyword(Activity.RESULT_OK, activity.getKeyword());
                break;
        }
        // Returning true for every action, including the unlisted ones, stops the default editor
        // handling.
        return true;
    }
}
