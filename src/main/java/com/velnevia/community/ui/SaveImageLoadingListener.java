/*
 * Saves a freshly loaded bitmap as a PNG through ImageStorage and tells the user in a toast where
 * it went.
 */
package com.velnevia.community.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.velnevia.community.helper.ImageStorage;
import com.velnevia.community.widget.ToastUtils;

import java.io.IOException;

class SaveImageLoadingListener extends SimpleImageLoadingListener {

    final ShareMenuHandler parent;

    SaveImageLoadingListener(ShareMenuHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            ImageStorage storage = new ImageStorage(parent.activity);
            // The file is named by the current time in milliseconds, so saves made at different
            // moments get different names.
            String imagePath = storage.saveImage(System.currentTimeMillis() + ".png", loadedImage);
            ToastUtils.showToast(parent.activity, "图片已保存至" + imagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
