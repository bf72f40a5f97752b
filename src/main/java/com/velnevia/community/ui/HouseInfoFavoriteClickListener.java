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
        // A logged-out user is sent to login and nothing is toggled.
        if (!activity.userInfo.isLogin) {
            activity.route(LoginActivity.class);
        } else if (activity.houseInfo != null) {
            // The icon flips at once, before the call returns. houseInfo's collected state is not
            // changed here.
            if (activity.houseInfo.getIsCollected()) {
                activity.callCollection(activity.houseInfo.getHouseId());
                activity.favoriteIcon.setImageResource(R.drawable.icon_favorite_normal);
            } else {
                activity.callFavorite(activity.houseInfo.getHouseId());
                activity.favoriteIcon.setImageResource(R.drawable.icon_favorite_checked);
            }
        }
    }
}
