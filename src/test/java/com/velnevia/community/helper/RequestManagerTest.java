package com.velnevia.community.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnevia.community.MainLooper;
import com.velnevia.community.models.UDiscovery;
import com.velnevia.community.models.web.SupportActivityResult;
import com.velnevia.community.models.web.UDiscoveryData;
import com.velnevia.community.models.web.UDiscoveryDetailResult;
import com.velnevia.community.sdk.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import stubs.Backend;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    // result type -> {code, payload}
    private final Map<Integer, Object[]> results = new HashMap<>();
    private RequestManager manager;

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void listen() {
        manager = new RequestManager(RuntimeEnvironment.getApplication());
        manager.setListener((code, type, message) -> results.put(type, new Object[]{code, message}));
    }

    private Object[] await(int type) throws InterruptedException {
        MainLooper.idleUntil(() -> results.containsKey(type));
        Object[] result = results.remove(type);
        assertNotNull("no result of type " + type, result);
        return result;
    }

    private static UserInfo login(String phone, String password) throws Exception {
        String hash = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest((phone + password).getBytes("UTF-8"))));
        JsonObject answer = new Gson().fromJson(Backend.post("/uoko/api/account/login", "phone=" + phone + "&password=" + hash), JsonObject.class);
        UserInfo user = new Gson().fromJson(answer.get("data"), UserInfo.class);
        user.isLogin = true;
        return user;
    }

    @Test
    public void feedsReachTheirCallbacksAsPagedData() throws Exception {
        manager.requestCityData(null, 10000, 1, 10);
        manager.requestDiscoveryList(null, 10000, 1, 10);
        manager.requestDiscoveryRecommend(null, 10000, 1, 10, 0);

        for (int type : new int[]{5, 1, 3}) {
            Object[] result = await(type);
            assertEquals(200, result[0]);
            UDiscoveryData data = (UDiscoveryData) result[1];
            assertFalse(data.getList().isEmpty());
            assertTrue(data.getTotalPage() >= 1);
        }
    }

    @Test
    public void detailsArriveByIdForActivitiesAndCoupons() throws Exception {
        manager.requestWebResult(null, 21);
        manager.requestDiscoveryDetail(null, 3);

        Object[] activity = await(20);
        assertEquals(200, activity[0]);
        assertEquals("周末社区烧烤派对", ((UDiscoveryDetailResult) activity[1]).getData().getTitle());
        Object[] coupon = await(21);
        assertEquals(200, coupon[0]);
        UDiscovery discovery = ((UDiscoveryDetailResult) coupon[1]).getData();
        assertEquals(3, discovery.getId());
        assertEquals(3, discovery.getType());
    }

    @Test
    public void optInAndCancelCountOnTheActivity() throws Exception {
        UserInfo user = login("13800000002", "abc123");
        // The feed's heart likes (type 2); the detail page applies with the type it is given.
        manager.requestActivityDetail(user, 22);
        Object[] liked = await(16);
        assertEquals(200, liked[0]);
        int praised = ((SupportActivityResult) liked[1]).getData().getPraiseNo();
        manager.requestSupportActivity(user, 22);
        Object[] unliked = await(17);
        assertEquals(200, unliked[0]);
        assertEquals(praised - 1, ((SupportActivityResult) unliked[1]).getData().getPraiseNo());

        manager.requestActivityType(user, 22, 1);
        Object[] applied = await(9);
        assertEquals(200, applied[0]);
        int partakers = ((SupportActivityResult) applied[1]).getData().getPartakeNo();
        manager.requestSupportActivityType(user, 22, 1);
        Object[] withdrawn = await(8);
        assertEquals(200, withdrawn[0]);
        assertEquals(partakers - 1, ((SupportActivityResult) withdrawn[1]).getData().getPartakeNo());
    }

    @Test
    public void refusalsReachTheListenerWithTheServerCode() throws Exception {
        manager.requestActivityDetail(null, 22);
        Object[] refused = await(16);
        assertEquals(401, refused[0]);
        assertEquals("请先登录", ((SupportActivityResult) refused[1]).getMsg());

        manager.requestWebResult(null, 999);
        assertEquals(404, await(20)[0]);
    }
}
