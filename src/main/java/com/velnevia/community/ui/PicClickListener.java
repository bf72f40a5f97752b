/*
 * A single tap on a picture page closes the picture browser by finishing the activity that the
 * adapter belongs to.
 */
package com.velnevia.community.ui;

import android.view.View;

class PicClickListener implements View.OnClickListener {

    final PicPagerAdapter parent;

    PicClickListener(PicPagerAdapter parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        parent.activity.finish();
    }
}
