/*
 * Checks, under Robolectric, what the application's start leaves behind: the push SDK carries the
 * single tag "Android", push is not stopped, and UokoService has been asked to start. The stub
 * backend is started once for the class, before the application under test makes its first calls.
 */
package com.velnevia.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.velnevia.community.service.UokoService;

import cn.jpush.android.api.JPushInterface;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UokoApplicationTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void onCreateInitsTheSdksTagsPushAndStartsTheService() {
        // Robolectric has run UokoApplication.onCreate before the test.
        Application app = RuntimeEnvironment.getApplication();

        assertEquals(Collections.singleton("Android"), JPushInterface.getTags());
        assertFalse(JPushInterface.isPushStopped(app));
        // getNextStartedService takes the earliest start request recorded on the shadow
        // application, so UokoService must be the first service started during onCreate.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UokoService.class.getName(), started.getComponent().getClassName());
    }
}
