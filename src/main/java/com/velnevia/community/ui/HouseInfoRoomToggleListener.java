/*
 * Shows the holder's more layout while the button is checked and sets it to GONE when unchecked.
 * With GONE the layout takes no space, so the views around it close the gap.
 */
package com.velnevia.community.ui;

import android.view.View;
import android.widget.CompoundButton;

class HouseInfoRoomToggleListener implements CompoundButton.OnCheckedChangeListener {
    final HouseInfoActivity activity;
    final HouseInfoViewHolder holder;

    HouseInfoRoomToggleListener(HouseInfoActivity activity, HouseInfoViewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            holder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            holder.moreLayout.setVisibility(View.GONE);
        }
    }
}
