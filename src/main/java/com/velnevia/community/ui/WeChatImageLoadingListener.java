/*
 * Shares a loaded picture to WeChat. Once the loader delivers the bitmap, the listener registers
 * the app with the activity's wxApi and saves the bitmap to the cache as a PNG. It then builds an
 * image message that carries the file path, the source URL and a thumbnail. The message goes to
 * the chat or timeline scene chosen by shareType.
 */
package com.velnevia.community.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.velnevia.community.helper.ImageStorage;
import com.velnevia.community.helper.ImageUtils;

import java.io.IOException;

class WeChatImageLoadingListener extends SimpleImageLoadingListener {
    final WeChatShareHandler parent;
    final int shareType;

    WeChatImageLoadingListener(WeChatShareHandler parent, int shareType) {
        this.parent = parent;
        this.shareType = shareType;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        try {
            parent.activity.wxApi.registerApp("YOUR_WECHAT_APP_ID");
            ImageStorage storage = new ImageStorage(parent.activity);
            // Named by the current time in milliseconds and stored on the activity, where it stays
            // until the next share replaces it.
            parent.activity.imageFileName = System.currentTimeMillis() + ".png";
            String imagePath = storage.saveCacheImage(parent.activity.imageFileName, loadedImage);

            WXImageObject imageObject = new WXImageObject();
            imageObject.setImagePath(imagePath);
            imageObject.imageUrl = imageUri;

            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imageObject;

            // The thumbnail is decoded back from the saved file and scaled to exactly 150 by 150
            // pixels, so non-square images are stretched; the full decoded bitmap is recycled once
            // scaled.
            Bitmap thumb = BitmapFactory.decodeFile(imagePath);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            thumb.recycle();
            msg.thumbData = ImageUtils.compressBitmap(thumbBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = parent.activity.generateTransaction("img");
            req.message = msg;

            // A shareType of 1 sends to a chat session and 2 to the timeline; any other value
            // leaves the scene at the request's default.
            if (shareType == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else if (shareType == 2) {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            parent.activity.wxApi.sendReq(req);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
