/*
 * Handles taps on a welfare item and reads fresh user info from the SDK. A user who is not logged
 * in is sent to the login screen. For a logged-in user, an item with a positive receive count
 * updates the WaveView with the claim count and progress. Otherwise it asks the activity to
 * receive the coupon with the user id, token and the tapped view.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.widget.OnItemClickListener;
import com.velnevia.community.widget.WaveView;

class WelfareItemClickListener implements OnItemClickListener {
    final WelfareListActivity activity;
    WelfareItemClickListener (WelfareListActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(View view, int position) {
        activity.userInfo = UokoSdk.ClGetUserInfo();
        if (activity.userInfo != null
                && activity.userInfo.isLogin) {
            final UDiscovery uDiscovery = (UDiscovery) activity.adapter.getItem(position).data;
            // Progress is pubCount*100/giveNo in integer division; for example, 37 of 200 gives
            // 18, and a giveNo of 0 throws ArithmeticException.
            if (uDiscovery.getReceiveCount() > 0) {
                ((WaveView) view).setClickText("已有" + activity.pubCount + "人领取");
                ((WaveView) view).setProgress(uDiscovery.getPubCount() * 100 / uDiscovery.getGiveNo());
            } else {

                // The view is passed on so that WelfareListCouponHandler can hand it back on
                // success; on failure it hands back null instead.
                activity.receiveCoupon(uDiscovery.getId(), activity.userInfo.userId,
                        activity.userInfo.token, view);
            }
        } else {
            activity.openActivity(LoginActivity.class);
        }
    }
}
