/*
 * Watches the phone input of LoginActivity and updates the login button on every change.
 */
package com.velnevia.community.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the login button while both the phone and the password are non-empty.
 */
class UsernameTextWatcher implements TextWatcher {
    final LoginActivity activity;

    UsernameTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // In onTextChanged, s already holds the new phone text; the password is read from its
        // field each time.
        activity.loginButton.setEnabled(s.length() > 0 && activity.passwordInput.getText().toString().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
