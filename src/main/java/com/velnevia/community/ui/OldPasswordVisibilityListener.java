/*
 * Reacts to a check box by swapping the transformation method on ModifyPasswordActivity's old
 * password input.
 */
package com.velnevia.community.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Switches the old password field between plain and masked text.
 */
class OldPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * The activity whose oldPasswordInput is toggled; no other field is touched.
     */
    final ModifyPasswordActivity activity;

    OldPasswordVisibilityListener(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The selection is read before the swap and restored after it, so the cursor stays where
        // the user left it.
        int start = activity.oldPasswordInput.getSelectionStart();
        int end = activity.oldPasswordInput.getSelectionEnd();

        // Checked shows the text as typed; unchecked masks each character. If nothing was
        // selected, start and end are both the cursor position.
        if (isChecked) {
            //如果选中，显示密码
            activity.oldPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            activity.oldPasswordInput.setSelection(start, end);
        } else {
            //否则隐藏密码
            activity.oldPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.oldPasswordInput.setSelection(start, end);
        }
    }
}
