/*
 * Handles a choice from the activity-details share menu. Index 3 only closes the dialog; any other
 * index shares the activity's discovery item through WeChatShare.shareWebpage and then closes the
 * dialog.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.helper.WeChatShare;

class ActivityDetailsShareListener implements IndexCallback {
    final ActivityDetailsActivity activity;

    ActivityDetailsShareListener(ActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        if (index == 3) {
            if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
                activity.shareDialog.dismiss();
            }
        } else {
            if (activity.discovery != null) {
                // Index 1 maps to scene 0, and every other index except 3 (for example 0 or 2)
                // maps to scene 1.
                int scene = index == 1 ? 0 : 1;
                WeChatShare.shareWebpage(activity.getApplication(), activity.wxApi, scene,
                        activity.discovery.getShare(), activity.discovery.getTitle(), activity.discovery.getContent(), R.drawable.icon_share_logo);
            }
            // The dialog closes even when discovery is null and nothing was shared.
            if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
                activity.shareDialog.dismiss();
            }
        }
    }
}
