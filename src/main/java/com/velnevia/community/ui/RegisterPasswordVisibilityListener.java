/*
 * Attached in RegisterActivity.initViews to the show-password check box, and acts only on that
 * activity's passwordEdit.
 */
package com.velnevia.community.ui;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

/**
 * Toggles the password field between plain and masked text.
 */
class RegisterPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

    final RegisterActivity activity;

    RegisterPasswordVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changing the transformation method resets the cursor, so the selection is saved first
        // and restored after.
        int start = activity.passwordEdit.getSelectionStart();
        int end = activity.passwordEdit.getSelectionEnd();
        // Checked shows the text as typed; unchecked masks each character.
        if (isChecked) {
            activity.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Both branches restore the same saved range. If nothing was selected, start and end
            // are both the cursor position, so only the cursor is put back.
            activity.passwordEdit.setSelection(start, end);
        } else {
            activity.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            activity.passwordEdit.setSelection(start, end);
        }
    }
}
