/*
 * Performs a native login for tests and returns the resulting UserInfo.
 */
package com.velnevia.community;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

/** Logs a seed user in through the native account library, as UokoService does at start. */
public final class TestSession {
    private TestSession() {
    }

    public static UserInfo login(String phone, String password) throws InterruptedException {
        BackendServer.start();
        final List<Integer> events = new ArrayList<>();
        // The handler is installed before the login call and records each message's event code; it
        // runs when idleUntil drives the main looper.
        UokoSdk.setHandler(new Handler(Looper.getMainLooper(), msg -> events.add(msg.getData().getInt("event"))));
        UokoSdk.ClInit();
        UokoSdk.ClSetServerUrl(BackendServer.BASE + "/uoko");
        UokoSdk.ClUserLogin(phone, password);
        // Waits for the first event only. If none arrives within 10 s, events.get(0) throws;
        // otherwise any event but UE_LOGIN_OK fails the assertion.
        MainLooper.idleUntil(() -> !events.isEmpty());
        assertEquals(Integer.valueOf(UokoSdk.UE_LOGIN_OK), events.get(0));
        return UokoSdk.ClGetUserInfo();
    }
}
