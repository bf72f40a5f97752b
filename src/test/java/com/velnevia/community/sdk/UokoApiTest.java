package com.velnevia.community.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.velnevia.community.MainLooper;
import com.velnevia.community.ProgressHandler;
import com.velnevia.community.db.ObjectCache;
import com.velnevia.community.models.Banner;
import com.velnevia.community.models.BannerType;
import com.velnevia.community.models.web.BannerResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UokoApiTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void homeBannersOfTheCityReachTheProgressHandler() throws Exception {
        List<Integer> received = new ArrayList<>();
        BannerResult[] result = new BannerResult[1];
        ProgressHandler handler = new ProgressHandler(RuntimeEnvironment.getApplication()) {
            @Override
            public void handleMessage(Message msg) {
                received.add(msg.what);
                super.handleMessage(msg);
            }

            @Override
            public void handleDefault(Message msg) {
                result[0] = (BannerResult) msg.obj;
            }
        };
        handler.setCancelable(false);

        UokoApi.loadBanners(10000, BannerType.HOME_BANNER, 1, 5, handler);
        MainLooper.idleUntil(() -> received.contains(ProgressHandler.DISMISS_DIALOG));

        assertEquals(Arrays.asList(ProgressHandler.SHOW_DIALOG, 61545, ProgressHandler.DISMISS_DIALOG), received);
        List<String> titles = new ArrayList<>();
        for (Banner banner : result[0].getData().getList()) {
            titles.add(banner.getTitle());
        }
        assertEquals(4, titles.size());
        assertTrue(titles.contains("红牌楼精品公寓"));
        BannerResult cached = (BannerResult) ObjectCache.getInstance(RuntimeEnvironment.getApplication()).get("KEY_ACTIVITIES");
        assertEquals(4, cached.getData().getList().size());
    }
}
