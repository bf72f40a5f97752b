/*
 * Acts on the picture browser's menu choice by index. Index 1 replaces the dialog content with a
 * share view wired to shareListener and shows the dialog again. Index 2 starts loading the current
 * picture's large image for saving. Every index other than 1, including 2, closes the dialog.
 */
package com.velnevia.community.ui;

import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnevia.community.R;
import com.velnevia.community.helper.ImageUtils;

class ShareMenuHandler implements IndexCallback {

    final PicBrowserActivity activity;

    ShareMenuHandler(PicBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int index) {
        // Dismissing first and then showing with new content swaps the menu for the share options
        // in the same dialog.
        if (index == 1) {
            if (activity.dialog != null && activity.dialog.isShowing())
                activity.dialog.dismiss();
            ImageOriginView view = new ImageOriginView(activity, R.layout.layout_view_share);
            view.setImageOriginSelectedListener(activity.shareListener);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            activity.dialog.setContentView(view, params);
            activity.dialog.show();
        } else {
            if (index == 2) {
                // The current pager item picks the picture; the save happens later in
                // SaveImageLoadingListener once loading completes, after the dialog is already
                // gone.
                String imageUrl = ImageUtils.getLargeUrl(activity,
                        activity.pictures[activity.viewPager.getCurrentItem()]);
                ImageLoader.getInstance().loadImage(imageUrl, new SaveImageLoadingListener(this));
            }
            if (activity.dialog != null && activity.dialog.isShowing())
                activity.dialog.dismiss();
        }
    }
}
