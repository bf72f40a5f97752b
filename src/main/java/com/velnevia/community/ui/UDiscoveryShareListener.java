/*
 * Handles a choice in the discovery share dialog. It shares the topic link, title and content
 * through WeChatShare with the share logo, then closes the dialog whatever was chosen. Before the
 * topic has loaded, nothing is shared.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.helper.WeChatShare;

class UDiscoveryShareListener implements IndexCallback {
    final UDiscoveryDetailsActivity activity;

    UDiscoveryShareListener(UDiscoveryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        // Index 3 only closes the dialog; 1 shares to a chat (scene 0), any other to the timeline.
        if (index != 3 && activity.topic != null) {
            WeChatShare.shareWebpage(activity.getApplication(), activity.wxApi, index == 1 ? 0 : 1,
                    activity.topic.getShare(), activity.topic.getTitle(), activity.topic.getContent(), R.drawable.icon_share_logo);
        }
        // The check leaves a missing or already closed dialog alone.
        if (activity.shareDialog != null && activity.shareDialog.isShowing()) {
            activity.shareDialog.dismiss();
        }
    }
}
