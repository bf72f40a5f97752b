/*
 * Buttons of the login prompt from DiscountItemClickListener: the positive button opens
 * LoginActivity through the discount list activity, and both buttons close the dialog.
 */
package com.velnevia.community.ui;

import com.afollestad.materialdialogs.MaterialDialog;

class LoginDialogCallback extends MaterialDialog.ButtonCallback {

    final DiscountItemClickListener owner;

    LoginDialogCallback(DiscountItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        owner.activity.openPage(LoginActivity.class);
        dialog.dismiss();
    }
}
