package com.velnevia.community.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.velnevia.community.ui.BillActivity;
import com.velnevia.community.ui.CardPacketListActivity;
import com.velnevia.community.ui.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class JReceiverTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    private static Intent push(Application app, String action, int importance, String type) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = importance;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aBillPushOpensTheBillsAndACouponPushTheCardPacketThroughSplashInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bills = push(app, JPushInterface.ACTION_NOTIFICATION_OPENED,
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND, "20010");
        assertEquals(BillActivity.class.getName(), bills.getComponent().getClassName());

        Intent splash = push(app, JPushInterface.ACTION_MESSAGE_RECEIVED,
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED, "20020");
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals(CardPacketListActivity.class, splash.getSerializableExtra("notif_tags_activity"));
    }
}
