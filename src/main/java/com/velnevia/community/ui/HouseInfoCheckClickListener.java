/*
 * Flips holder.arrowCheck between checked and unchecked on each click, so a click on this view
 * acts like a tap on the arrow.
 */
package com.velnevia.community.ui;

import android.view.View;

class HouseInfoCheckClickListener implements View.OnClickListener {
    final HouseInfoActivity activity;
    final HouseInfoViewHolder holder;

    HouseInfoCheckClickListener(HouseInfoActivity activity, HouseInfoViewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.arrowCheck.setChecked(!holder.arrowCheck.isChecked());
    }
}
