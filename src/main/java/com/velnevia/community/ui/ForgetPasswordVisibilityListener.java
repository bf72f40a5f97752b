/*
 * Switches passwordInput on ForgetPasswordActivity between readable and masked text when its
 * checkbox changes, keeping the cursor where it was.
 */
package com.velnevia.community.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class ForgetPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ForgetPasswordActivity activity;

    ForgetPasswordVisibilityListener(ForgetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The selection is saved first because swapping the transformation method can move the
        // cursor; both branches put back the same range.
        int selectionStart = this.activity.passwordInput.getSelectionStart();
        int selectionEnd = this.activity.passwordInput.getSelectionEnd();
        // When checked, the characters are drawn as typed; when unchecked, they are drawn as dots.
        if(isChecked) {
            this.activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            this.activity.passwordInput.setSelection(selectionStart, selectionEnd);
        } else {
            this.activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            this.activity.passwordInput.setSelection(selectionStart, selectionEnd);
        }

    }
}
