package com.velnevia.community.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/**
 * The native library's answers through UokoSdk.Callback: the session user after a login and a
 * logout, and the error events (backend refusal with its message, no server reachable).
 */
@RunWith(RobolectricTestRunner.class)
public class UokoSdkTest {
    private final List<Bundle> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void init() {
        UokoSdk.setHander(new Handler(Looper.getMainLooper(), msg -> results.add(msg.getData())));
        UokoSdk.ClInit();
        UokoSdk.ClSetServerUrl(BackendServer.BASE + "/uoko");
    }

    private Bundle await() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("no answer", results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void loginKeepsTheSessionUserUntilLogout() throws Exception {
        UokoSdk.ClUserLogin("13800000002", "wrong1");
        Bundle refused = await();
        assertEquals(UokoSdk.UE_LOGIN_ERROR, refused.getInt("event"));
        assertEquals(200, refused.getInt("status_code"));
        assertEquals("用户名或密码错误", refused.getString("err_msg"));
        assertFalse(UokoSdk.ClGetUserInfo().isLogin);

        UokoSdk.ClUserLogin("13800000002", "abc123");
        assertEquals(UokoSdk.UE_LOGIN_OK, await().getInt("event"));
        UserInfo user = UokoSdk.ClGetUserInfo();
        assertTrue(user.isLogin);
        assertEquals("13800000002", user.phone);
        assertNotNull(user.token);
        assertEquals(UokoSdk.ClGetEncryptPasswd("13800000002", "abc123"), user.password);

        UokoSdk.ClUserLogout();
        assertFalse(UokoSdk.ClGetUserInfo().isLogin);
        assertNotEquals(0, UokoSdk.ClUserChangePassword("whatever"));
    }

    @Test
    public void refusalsAndAnUnreachableServerAnswerWithTheErrorEvents() throws Exception {
        UokoSdk.ClUserRegister("15899999999", "first1", 123, 10000);
        Bundle wrongCode = await();
        assertEquals(UokoSdk.UE_REGISTER_ERROR, wrongCode.getInt("event"));
        assertEquals(200, wrongCode.getInt("status_code"));
        assertEquals("验证码错误", wrongCode.getString("err_msg"));
        assertFalse(UokoSdk.ClGetUserInfo().isLogin);

        UokoSdk.ClSetServerUrl("http://127.0.0.1:1/uoko");
        UokoSdk.ClUserLogin("13800000002", "abc123");
        Bundle unreachable = await();
        assertEquals(UokoSdk.UE_LOGIN_ERROR, unreachable.getInt("event"));
        assertEquals(0, unreachable.getInt("status_code"));
        assertFalse(UokoSdk.ClGetUserInfo().isLogin);
        UokoSdk.ClSetServerUrl(BackendServer.BASE + "/uoko");
    }
}
