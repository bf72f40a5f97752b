/*
 * Parses the banner list response with Gson when the response code is 200. It publishes the result
 * as event 61545 and caches it in ObjectCache under KEY_ACTIVITIES. A missing or empty list, or a
 * non-200 code, ends in an onError toast instead.
 */
package com.velnevia.community.sdk;

import com.google.gson.Gson;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.UokoApplication;
import com.velnevia.community.db.ObjectCache;
import com.velnevia.community.models.Banner;
import com.velnevia.community.models.web.BannerResult;

import java.util.List;

/*package */final class BannerResponseHandler extends ResponseCallback {
    BannerResponseHandler(ProgressHandler progressHandler) {
        super(progressHandler);
    }

    @Override
    public void onResponse(String res) {
        Gson gson = new Gson();
        try {
            if (ResponseUtils.isSuccess(res)) {
                BannerResult response = gson.fromJson(res, BannerResult.class);

                List<Banner> banners = response.getData().getList();
                // An empty list is treated as an error, so neither the event nor the cache write
                // happens, and the cache entry is left untouched.
                if (banners == null || banners.size() <= 0) {
                    onError("没有首页推荐");

                    return;
                }
                dispatchEvent(61545, response);
                ObjectCache.getInstance(UokoApplication.getInstance()).put("KEY_ACTIVITIES", response);
            } else {
                // The toast text comes from the response's message field.
                onError(ResponseUtils.getMessage(res));
            }
        } catch (Exception e) {
            // Any exception, such as getData() returning null, is only logged, with no toast and
            // no event.
            e.printStackTrace();
        }

    }
}
