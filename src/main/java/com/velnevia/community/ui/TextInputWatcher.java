/*
 * Keeps an input within the activity's maxEms characters and keeps its counter in step.
 */
package com.velnevia.community.ui;

import android.text.Editable;
import android.text.TextWatcher;

class TextInputWatcher implements TextWatcher {

    final TextInputActivity activity;

    TextInputWatcher(TextInputActivity activity) {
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
        // Cuts the text at the limit and shows how many characters are left.
        if (s.length() > activity.maxEms) {
            // Deleting edits s again, so this method runs once more on the shortened text. With
            // maxEms 10 and 13 characters pasted, characters 10 to 12 go and the counter shows 0.
            s.delete(activity.maxEms, s.length());
        }
        activity.counterView.setText(String.valueOf(activity.maxEms - s.length()));
    }
}
