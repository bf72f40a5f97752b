/*
 * Chooses the image source from the activity's imageOrigin: 2 opens the camera, 1 opens the album,
 * and any other value finishes the activity.
 */
package com.velnevia.community.ui;

class ImageCutRunnable implements Runnable {

    final ImageOriginCutActivity activity;

    ImageCutRunnable(ImageOriginCutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.imageOrigin == 2) {
            activity.openCamera();
        } else if (activity.imageOrigin == 1) {
            activity.openAlbum();
        } else {
            activity.finish();
        }
    }
}
