/*
 * Sends a web page link with a title, description and thumbnail to a chat scene through the given
 * IWXAPI.
 */
package com.velnevia.community.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

public class WeChatShare {

    public static String buildTransaction(String type) {
        // The type prefix is followed by the current millisecond time, giving ids such as webpage
        // plus digits; a null type gives the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public static void shareWebpage(Context context, IWXAPI wxapi, int scene, String url, String title, String text, int thumbImgId) {

        final String APP_ID = "YOUR_WECHAT_APP_ID";
        // Registration runs on every share, before the request is sent.
        wxapi.registerApp(APP_ID);

        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = text;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), thumbImgId);
        // The thumbnail is decoded from a drawable resource and turned into bytes by
        // ImageUtils.compressBitmap.
        msg.thumbData = ImageUtils.compressBitmap(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        wxapi.sendReq(req);
    }
}
