package com.velnevia.community.ui;

import android.content.Context;
import android.os.Message;

import com.velnevia.community.ProgressHandler;
import com.velnevia.community.models.web.BannerResult;

class BannerHandler extends ProgressHandler {
    final BannerNavView bannerNavView;
    BannerHandler(BannerNavView bannerNavView, Context context) {
        super(context);
        this.bannerNavView = bannerNavView;
    }
    @Override
    public void handleDefault(Message msg) {
        // Only message 61545 is handled; any other message is ignored. The list is stored on the
        // view before showBanners, so page clicks index the same list that is shown.
        if (msg.what == 61545) {
            BannerResult bannerResult = (BannerResult) msg.obj;
            bannerNavView.banners = bannerResult.getData().getList();
            bannerNavView.showBanners(bannerResult.getData()
                    .getList());
        }
    }
}
