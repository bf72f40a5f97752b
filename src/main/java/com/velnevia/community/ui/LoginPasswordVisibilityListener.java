/*
 * Flips LoginActivity's passwordInput between readable and masked text when the show-password
 * checkbox changes; only how the text is drawn changes, not the typed text.
 */
package com.velnevia.community.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

class LoginPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final LoginActivity activity;

    LoginPasswordVisibilityListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 记录光标的位置
        int start = activity.passwordInput.getSelectionStart();
        // start and end are equal when nothing is selected, and setSelection then just places the
        // cursor at that index.
        int end = activity.passwordInput.getSelectionEnd();
        // Both branches restore the selection read above, so the cursor keeps its place when the
        // transformation method changes.
        if (isChecked) {
            // 显示为普通文本
            activity.passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // HideReturnsTransformationMethod draws the characters as typed.
            activity.passwordInput.setSelection(start, end);
        } else {
            // 显示为密码
            activity.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // PasswordTransformationMethod draws each character as a dot.
            activity.passwordInput.setSelection(start, end);
        }
    }
}
