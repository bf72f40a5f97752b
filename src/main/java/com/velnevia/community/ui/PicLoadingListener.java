package com.velnevia.community.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

/**
 * Swaps a picture page from its spinner to its image once the image loader finishes, whether the
 * load succeeds or fails, and records the loaded bitmap on the picture browser.
 */
class PicLoadingListener extends SimpleImageLoadingListener {
    final PicPagerAdapter parent;
    final ProgressBar progressBar;
    final GestureImageView imageView;

    PicLoadingListener(PicPagerAdapter parent, ProgressBar progressBar, GestureImageView imageView) {
        this.parent = parent;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        // Overwritten by every page that finishes loading, so it holds the most recent bitmap from
        // any page this adapter built.
        parent.activity.currentBitmap = loadedImage;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // On failure the image view is still shown, so the spinner never stays up.
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }
}
