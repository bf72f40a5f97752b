/*
 * Acts on the share panel choice for the discovery item stored on the fragment: index 3 only
 * closes the dialog, and any other index shares the item as a web page and then closes it.
 */
package com.velnevia.community.ui;

import com.velnevia.community.R;
import com.velnevia.community.helper.WeChatShare;

class DiscoverySharePanelListener implements IndexCallback {
    final DiscoveryFragment fragment;

    DiscoverySharePanelListener(DiscoveryFragment discoveryFragment) {
        fragment = discoveryFragment;
    }

    @Override
    public void onSelected(int index) {
        if (index == 3) {
            if (fragment.shareDialog != null && fragment.shareDialog.isShowing()) {
                fragment.shareDialog.dismiss();
            }
        } else {
            if (fragment.currentDiscovery != null) {
                // The third argument is 0 when index is 1 and 1 for any other index, such as 0 or
                // 2.
                WeChatShare.shareWebpage(
                        fragment.getActivity().getApplicationContext(),
                        fragment.wxApi,
                        index == 1 ? 0 : 1,
                        fragment.currentDiscovery.getShare(),
                        fragment.currentDiscovery.getTitle(),
                        fragment.currentDiscovery.getContent(),
                        R.drawable.icon_share_logo);
            }
            // The dialog closes even when no discovery is set and nothing was shared.
            if (fragment.shareDialog != null && fragment.shareDialog.isShowing()) {
                fragment.shareDialog.dismiss();
            }
        }
    }
}
