/*
 * Acts on the WeChat share menu by index. Index 3 only closes the dialog. Any other index loads
 * the current picture's large image, passes the index on as the share type, and closes the dialog
 * without waiting for the load.
 */
package com.velnevia.community.ui;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.helper.ImageUtils;

class WeChatShareHandler implements IndexCallback {

    final PicBrowserActivity activity;

    WeChatShareHandler(PicBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        if (index == 3) {
            if (activity.dialog != null && activity.dialog.isShowing())
                activity.dialog.dismiss();
        } else {
            String imageUrl = ImageUtils.getLargeUrl(activity, activity.pictures[activity.viewPager.getCurrentItem()]);
            ImageLoader.getInstance().loadImage(imageUrl, new WeChatImageLoadingListener(this, index));
            if (activity.dialog != null && activity.dialog.isShowing())
                activity.dialog.dismiss();
        }
    }
}
