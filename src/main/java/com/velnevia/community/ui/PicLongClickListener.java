/*
 * A long press on a picture fills the activity's shared dialog with a full-size menu view, built
 * from the image share layout and wired to the activity's menuListener, and then shows it.
 */
package com.velnevia.community.ui;

import android.view.View;
import android.view.ViewGroup;

import com.velnevia.community.R;

class PicLongClickListener implements View.OnLongClickListener {

    final PicPagerAdapter parent;

    PicLongClickListener(PicPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public boolean onLongClick(View v) {
        // activity.dialog is used here without a null check, so it must exist before any page is
        // long-pressed.
        ImageOriginView view = new ImageOriginView(parent.activity, R.layout.layout_view_image_share);
        view.setImageOriginSelectedListener(parent.activity.menuListener);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        parent.activity.dialog.setContentView(view, params);
        parent.activity.dialog.show();
        // Returning true marks the long press as handled, so the release is no tap.
        return true;
    }
}
