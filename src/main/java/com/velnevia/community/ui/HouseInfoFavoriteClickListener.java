/*
 * Toggles the favorite state of the shown house. A logged-out user is sent to LoginActivity.
 * Otherwise the house is favorited or unfavorited by its id, depending on detailInfo's collected
 * flag, and the icon is swapped to match.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.R;

class HouseInfoFavoriteClickListener implements View.OnClickListener {
    final HouseInfoActivity activity;

    HouseInfoFavoriteClickListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A click while logged in but before detailInfo has loaded does nothing.
        if (!activity.userInfo.isLogin) {
            activity.openPage(LoginActivity.class);
        } else if (activity.detailInfo != null) {
            // The icon flips at once, before the call returns. detailInfo's collected state is not
            // changed here.
            if (activity.detailInfo.getIsCollected()) {
                activity.unfavoriteHouse(activity.detailInfo.getHouseId());
                activity.favoriteCheck.setImageResource(R.drawable.icon_favorite_normal);
            } else {
                activity.favoriteHouse(activity.detailInfo.getHouseId());
                activity.favoriteCheck.setImageResource(R.drawable.icon_favorite_checked);
            }
        }
    }
}
