/*
 * Lets the keyboard's action key finish TextInputActivity with the field's current text as an OK
 * result.
 */
package com.velnevia.community.ui;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {

    final TextInputActivity activity;

    EditorActionHandler(TextInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The keyboard's action key returns the text like the OK button.
        activity.finishWithResult(Activity.RESULT_OK, v.getText().toString());
        // Returning true marks the action as consumed, so the system runs no default handling for
        // it.
        return true;
    }
}
