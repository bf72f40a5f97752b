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

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.BackendServer;

/**
 * The account calls of the native library, against the backend stand-in: answers arrive through
 * UokoSdk.Callback on the handler, the session user follows them.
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

    /** Asks for a code and reads it from the backend's log, as a user reads the SMS. */
    private String issuedCode(String phone, int type) throws InterruptedException {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            assertEquals(0, UokoSdk.ClUserVerificationCode(phone, type));
            assertEquals(UokoSdk.UE_VERIFICATION_CODE_OK, await().getInt("event"));
        } finally {
            System.setOut(out);
        }
        Matcher m = Pattern.compile(phone + " \\(type " + type + "\\): (\\d{6})").matcher(log.toString());
        assertTrue(m.find());
        return m.group(1);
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
    public void registeredUserChangesPasswordAndLogsInAgainWithIt() throws Exception {
        String phone = "15800000" + (100 + (int) (System.nanoTime() % 900));
        UokoSdk.ClUserRegister(phone, "first1", 123, 10000);
        Bundle wrongCode = await();
        assertEquals(UokoSdk.UE_REGISTER_ERROR, wrongCode.getInt("event"));
        assertEquals("验证码错误", wrongCode.getString("err_msg"));

        UokoSdk.ClUserRegister(phone, "first1", Integer.parseInt(issuedCode(phone, 1)), 10000);
        assertEquals(UokoSdk.UE_REGISTER_OK, await().getInt("event"));
        assertEquals(phone, UokoSdk.ClGetUserInfo().phone);

        assertEquals(0, UokoSdk.ClUserChangePassword("second2"));
        assertEquals(UokoSdk.UE_CHANGE_PASSWORD_OK, await().getInt("event"));
        String hash = UokoSdk.ClGetUserInfo().password;
        assertEquals(UokoSdk.ClGetEncryptPasswd(phone, "second2"), hash);

        UokoSdk.ClUserLogout();
        UokoSdk.ClUserAutoLogin(phone, hash);
        assertEquals(UokoSdk.UE_LOGIN_OK, await().getInt("event"));
        assertTrue(UokoSdk.ClGetUserInfo().isLogin);
    }
}
