package com.velnevia.community.ui;

import android.view.View;
import android.widget.EditText;

class KeywordFocusListener implements View.OnFocusChangeListener {

    final KeywordEnterActivity activity;

    KeywordFocusListener(KeywordEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        String title = ((EditText) v).getText().toString();
        if (hasFocus) {
            // On gaining focus, the index shows only when text is already entered; losing focus
            // always hides it.
            activity.selectIndex(title == null || title.equals("") ? View.GONE : View.VISIBLE);
        } else {
            activity.selectIndex(View.GONE);
        }
    }
}
