package com.velnevia.community.ui;

import android.support.v4.view.ea;

/**
 * Keeps the "n/total" counter in step with the pager; does nothing while pictures is null.
 */
class PicPageChangeListener extends ea {

    final PicBrowserActivity activity;

    PicPageChangeListener(PicBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(int position) {
        if (activity.pictures != null) {
            // Shows a 1-based position, e.g. position 0 of 5 pictures reads "1/5".
            activity.indexText.setText((position + 1) + "/" + activity.pictures.length);
        }
    }
}
