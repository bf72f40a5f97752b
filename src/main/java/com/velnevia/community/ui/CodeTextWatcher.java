/*
 * Attached to the code field of ForgetPasswordActivity, it recomputes whether okButton is enabled
 * after every edit, reading the other two fields directly.
 */
package com.velnevia.community.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the submit button while the phone, the password and the code are all non-empty.
 */
class CodeTextWatcher implements TextWatcher {
    final ForgetPasswordActivity activity;

    CodeTextWatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the watched field's new text. For example, if the phone field is empty, the button
        // stays disabled even when a code and a password are typed.
        activity.okButton.setEnabled(s.length() > 0 && activity.phoneInput.getText().toString().length() > 0
                && activity.passwordInput.getText().toString().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
