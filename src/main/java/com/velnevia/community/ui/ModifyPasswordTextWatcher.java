/*
 * Keeps ModifyPasswordActivity's submit button in step with its three password inputs by
 * recomputing the enabled state on every text change.
 */
package com.velnevia.community.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * One instance watches the old, new and confirm fields; submit is enabled while all three are
 * non-empty.
 */
class ModifyPasswordTextWatcher implements TextWatcher {
    final ModifyPasswordActivity activity;

    ModifyPasswordTextWatcher(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads all three fields rather than the changed text s, so the answer is the same
        // whichever field fired. Spaces count as content.
        activity.submitButton.setEnabled(activity.oldPasswordInput.getText().length() > 0
                && activity.newPasswordInput.getText().length() > 0
                && activity.confirmPasswordInput.getText().length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
