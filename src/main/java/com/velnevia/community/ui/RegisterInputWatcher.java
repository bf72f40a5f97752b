/*
 * Enables or disables the register screen's buttons as text changes in the watched field. Whether
 * that field is empty alone decides the send-code button, while submit also needs a password and a
 * code.
 */
package com.velnevia.community.ui;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterInputWatcher implements TextWatcher {
    final RegisterActivity activity;

    RegisterInputWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        if (length > 0) {
            // The send-code button is enabled here only when no countdown is running; while
            // countdown is nonzero, its state is left as it was.
            if (activity.countdown == 0)
                activity.sendCodeButton.setEnabled(true);
            if (activity.passwordEdit.getText().toString().length() > 0 && activity.codeEdit.getText().toString().length() > 0) {
                activity.submitButton.setEnabled(true);
            } else {
                activity.submitButton.setEnabled(false);
            }
        } else {
            // An empty watched field turns both buttons off, whatever the other fields hold.
            activity.sendCodeButton.setEnabled(false);
            activity.submitButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
