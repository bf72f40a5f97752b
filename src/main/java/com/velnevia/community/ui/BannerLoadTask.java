/*
 * Reads a cached banner result off the main thread and hands it to the banner view. doInBackground
 * looks up the object stored under "KEY_ACTIVITIES" in ObjectCache, using the Context passed to
 * execute. onPostExecute forwards it to processBannerResult on the UI thread. A missing entry, or
 * any exception during the read, yields null, and null is never forwarded.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.velnevia.community.db.ObjectCache;
import com.velnevia.community.models.web.BannerResult;

class BannerLoadTask extends AsyncTask {
    final BannerNavView bannerNavView;
    BannerLoadTask(BannerNavView bannerNavView) {
        this.bannerNavView = bannerNavView;
    }
    protected BannerResult loadCachedBanners(Context... ctx) {
        BannerResult bannerResult = null;
        try {
            ObjectCache objectCache =
                    ObjectCache.getInstance(ctx[0]);
            bannerResult = (BannerResult)objectCache.get("KEY_ACTIVITIES");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannerResult;
    }
    protected void showBanners(BannerResult bannerResult) {
        if(bannerResult != null) {
            bannerNavView.processBannerResult(bannerResult);
        }
    }
    @Override
    protected Object doInBackground(Object[] params) {
        // The first execute argument must be a Context, or this cast throws ClassCastException.
        return loadCachedBanners((Context) params[0]);
    }

    @Override
    protected void onPostExecute(Object o) {
        showBanners((BannerResult)o);
    }
}
