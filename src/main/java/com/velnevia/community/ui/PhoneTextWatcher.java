/*
 * Watches ForgetPasswordActivity's phone input and sets both the get-code and OK buttons from it.
 */
package com.velnevia.community.ui;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    final ForgetPasswordActivity activity;

    PhoneTextWatcher(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if(text.length() > 0) {
            // The code button is re-enabled only when countdownValue is 0; while a countdown runs,
            // it is left as it is.
            if(this.activity.countdownValue == 0) {
                this.activity.codeButton.setEnabled(true);
            }

            // OK also needs the password and code to be non-empty, so typing a phone alone never
            // enables it.
            if(this.activity.passwordInput.getText().toString().length() > 0 && this.activity.codeInput.getText().toString().length() > 0) {
                this.activity.okButton.setEnabled(true);
            } else {
                this.activity.okButton.setEnabled(false);
            }
        } else {
            // An empty phone disables both buttons, even while a countdown is running.
            this.activity.codeButton.setEnabled(false);
            this.activity.okButton.setEnabled(false);
        }

    }
}
