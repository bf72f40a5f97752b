/*
 * Enables the submit button of the screen that built it, either login or forgot-password, based on
 * the password text and that screen's other required inputs. Exactly one of the two activity
 * fields is non-null, depending on which constructor was used, and onTextChanged branches on that.
 */
package com.velnevia.community.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the password field of the login screen or of the forgot-password screen and enables
 * that screen's submit button once every field it needs is non-empty.
 */
class PasswordTextWatcher implements TextWatcher {
    final LoginActivity loginActivity;
    final ForgetPasswordActivity forgetActivity;

    PasswordTextWatcher(LoginActivity activity) {
        this.loginActivity = activity;
        this.forgetActivity = null;
    }

    PasswordTextWatcher(ForgetPasswordActivity activity) {
        this.loginActivity = null;
        this.forgetActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Here s is the password text itself, so the other fields are read from the activity. On
        // the forgot-password screen, both phone and code must also be non-empty.
        if (loginActivity != null) {
            loginActivity.loginButton.setEnabled(s.length() > 0 && loginActivity.usernameInput.getText().toString().length() > 0);
        } else {
            forgetActivity.okButton.setEnabled(s.length() > 0 && forgetActivity.phoneInput.getText().toString().length() > 0
                    && forgetActivity.codeInput.getText().toString().length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
