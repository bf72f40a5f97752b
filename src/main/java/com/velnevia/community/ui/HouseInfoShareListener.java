/*
 * Handles a share-menu choice on the house info screen. Index 3 only closes the dialog. Any other
 * index builds a share link, title and message from detailInfo, passes them to
 * WeChatShare.shareWebpage, and then closes the dialog.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.helper.WeChatShare;

class HouseInfoShareListener implements IndexCallback {
    final HouseInfoActivity activity;

    HouseInfoShareListener(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        if (index == 3) {
            if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
                activity.shareDialog.dismiss();
            }
        } else {
            if (activity.detailInfo != null) {
                // The link is the uri_wechat_share string with the house's external code appended.
                // The title and the message each put a fixed prefix before the housing name and
                // the location info.
                final String share = activity.getString(R.string.uri_wechat_share) + activity.detailInfo.getExternalCode();
                final String label = "示例寓所-轻时尚长租公寓！" + activity.detailInfo.getHousingName();
                final String message = "租房时代的美好回忆！" + activity.detailInfo.getLocationInfo();
                // Index 1 gives scene 0, and every other index except 3 gives scene 1.
                int scene = index == 1 ? 0 : 1;
                WeChatShare.shareWebpage(activity.getApplication(), activity.wxApi, scene,
                        share, label, message, R.drawable.icon_share_logo);
            }
            // The dialog closes even when detailInfo is null and nothing was shared.
            if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
                activity.shareDialog.dismiss();
            }
        }
    }
}
