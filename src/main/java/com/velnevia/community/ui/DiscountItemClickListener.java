/*
 * Decides what a tap on a discount row does. A guest gets a login prompt. A logged-in non-tenant
 * gets a confirmation warning that the coupon won't be usable. A tenant exchanges the coupon right
 * away. Both dialog callbacks reach back through this listener to the activity.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.widget.OnItemClickListener;

class DiscountItemClickListener implements OnItemClickListener {
    final OfficialDiscountListActivity activity;

    DiscountItemClickListener(OfficialDiscountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, final int position) {
        // User info is re-read on every tap and stored on the activity. A login made since the
        // last tap therefore takes effect, and ExchangeDialogCallback later finds userId and token
        // there.
        activity.userInfo = UokoSdk.ClGetUserInfo();
        if (activity.userInfo == null || !activity.userInfo.isLogin) {
            new MaterialDialog.Builder(activity)
                    .content("您没有登录,请立即登录兑换")
                    .positiveText("登录")
                    .negativeText("取消")
                    .callback(new LoginDialogCallback(this))
                    .show();
        } else {
            if (!activity.userInfo.isTenant) {
                new MaterialDialog.Builder(activity)
                        .content("您还不是我们的租客,兑换了优惠券将无法使用")
                        .positiveText("确定")
                        .negativeText("取消")
                        .callback(new ExchangeDialogCallback(this, position))
                        .show();
            } else {
                // position is the row's, so the coupon is read from the adapter's rows.
                UDiscovery discovery = (UDiscovery)
                        activity.adapter.getItem(position).data;
                activity.exchangeCoupon(discovery.getId(),
                        activity.userInfo.userId,
                        activity.userInfo.token);
            }
        }
    }
}
