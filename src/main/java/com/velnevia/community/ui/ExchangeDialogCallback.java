package com.velnevia.community.ui;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velnevia.community.models.UDiscovery;

/**
 * Confirms an exchange for a non-tenant; position is the row captured at click time and indexes
 * the adapter's rows.
 */
class ExchangeDialogCallback extends MaterialDialog.ButtonCallback {
    final DiscountItemClickListener owner;
    final int position;

    ExchangeDialogCallback(DiscountItemClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onNegative(MaterialDialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onPositive(MaterialDialog dialog) {
        UDiscovery discovery = (UDiscovery)
                owner.activity.adapter.getItem(position).data;
        // Uses the user info that the click listener stored on the activity.
        owner.activity.exchangeCoupon(discovery.getId(),
                owner.activity.userInfo.userId,
                owner.activity.userInfo.token);
        dialog.dismiss();
    }
}
