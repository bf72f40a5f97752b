/*
 * Reacts to a check box by swapping the transformation method on ModifyPasswordActivity's new
 * password input.
 */
package com.velnevia.community.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Switches the new password field between plain and masked text.
 */
class NewPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The activity whose newPasswordInput is toggled; no other field is touched.
     */
    final ModifyPasswordActivity activity;

    NewPasswordVisibilityListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The selection is read before the swap and restored after it, so the cursor stays where
        // the user left it.
        int start = activity.newPasswordInput.getSelectionStart();
        int end = activity.newPasswordInput.getSelectionEnd();

        // Checked shows the text as typed; unchecked masks each character. If nothing was
        // selected, start and end are both the cursor position.
        if (isChecked) {
            //如果选中，显示密码
            activity.newPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.newPasswordInput.setSelection(start, end);
        } else {
            //否则隐藏密码
            activity.newPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.newPasswordInput.setSelection(start, end);
        }
    }
}
