/*
 * Shows or hides the badge view of a UserInfoBadge once a count request answers, placing the badge
 * beside the icon when the count is positive.
 */
package com.velnevia.community.helper;

import android.view.View;
import android.widget.RelativeLayout;

import com.velnevia.community.R;
import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;

class BadgeCallback implements ResponseCallback {

    final UserInfoBadge owner;

    BadgeCallback(UserInfoBadge owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(RequestException e) {
        e.printStackTrace();
        owner.view.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(Object response) {
        // The response must be an Integer; anything else throws here.
        int count = (Integer) response;

        if (count > 0) {
            int img = owner.context.getResources().getDrawable(R.drawable.icon_tab_user_nor)
                    .getIntrinsicWidth();
            // width/6 is the distance from the right edge to the centre of the rightmost of three
            // equal columns; e.g. width 1080, icon 72, space 16 gives 180 - 36 - 16 = 128.
            int margin = owner.context.getResources().getDisplayMetrics().widthPixels / 6 - img / 2
                    - owner.context.getResources().getDimensionPixelSize(R.dimen.space);
            ((RelativeLayout.LayoutParams) owner.view.getLayoutParams()).rightMargin = margin;
            owner.view.requestLayout();
            owner.view.setVisibility(View.VISIBLE);
        } else {
            owner.view.setVisibility(View.GONE);
        }
    }

}
