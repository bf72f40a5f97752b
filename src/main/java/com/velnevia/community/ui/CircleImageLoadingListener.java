/*
 * Image loading listener tied to a CircleImageTestActivity; it keeps the activity reference, and
 * its completion callback ignores the loaded bitmap and view.
 */
package com.velnevia.community.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class CircleImageLoadingListener extends SimpleImageLoadingListener {
    final CircleImageTestActivity activity;

    CircleImageLoadingListener(CircleImageTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    }
}
