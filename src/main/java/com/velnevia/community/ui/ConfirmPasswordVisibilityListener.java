/*
 * Reacts to the show-password checkbox on ModifyPasswordActivity and touches only
 * confirmPasswordInput. The typed text never changes; only the transformation used to draw it is
 * replaced.
 */
package com.velnevia.community.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Switches the confirm password field between plain and masked text.
 */
class ConfirmPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    final ModifyPasswordActivity activity;

    ConfirmPasswordVisibilityListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The selection is read before the swap and restored after it, so the cursor stays where
        // the user left it.
        int start = activity.confirmPasswordInput.getSelectionStart();
        int end = activity.confirmPasswordInput.getSelectionEnd();

        // When checked, HideReturnsTransformationMethod draws the characters as typed. When
        // unchecked, PasswordTransformationMethod draws each character as a dot.
        if (isChecked) {
            //如果选中，显示密码
            activity.confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // The saved range stays valid because only the display changes and the text length
            // does not.
            activity.confirmPasswordInput.setSelection(start, end);
        } else {
            //否则隐藏密码
            activity.confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.confirmPasswordInput.setSelection(start, end);
        }
    }
}
