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
        String text = ((EditText) v).getText().toString();
        if (hasFocus) {
            // On gaining focus, the clear button shows only when text is already entered; losing
            // focus always hides it.
            activity.setClearButtonVisibility(text == null || text.equals("") ? View.GONE : View.VISIBLE);
        } else {
            activity.setClearButtonVisibility(View.GONE);
        }
    }
}
