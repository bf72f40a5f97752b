/*
 * Smoke-checks the system messages screen and the developer-only screens: each is built with
 * Robolectric and one visible detail is checked. The pushed-notification screen receives a title
 * and an alert through JPushInterface extras and must show them in its title and content views.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.velnevia.community.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import stubs.server.BackendServer;

/** The system messages screen and the screens only a developer opens. */
@RunWith(RobolectricTestRunner.class)
public class DevScreensTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void theSystemMessagesAndDevScreensOpen() {
        NotificationsActivity notifications = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        assertEquals(notifications.getString(R.string.system_message), notifications.centerTitle.getText().toString());

        Intent pushed = new Intent(RuntimeEnvironment.getApplication(), com.velnevia.community.notifications.TestActivity.class)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "账单提醒")
                .putExtra(JPushInterface.EXTRA_ALERT, "您有一笔新账单");
        com.velnevia.community.notifications.TestActivity message =
                Robolectric.buildActivity(com.velnevia.community.notifications.TestActivity.class, pushed).setup().get();
        assertEquals("账单提醒", ((TextView) message.findViewById(R.id.amt_title)).getText().toString());
        assertEquals("您有一笔新账单", ((TextView) message.findViewById(R.id.amt_content)).getText().toString());

        // The unqualified TestActivity is the one in this package, not the notifications one
        // above; it must still be open after setup.
        assertEquals(false, Robolectric.buildActivity(TestActivity.class).setup().get().isFinishing());
        CircleImageTestActivity circle = Robolectric.buildActivity(CircleImageTestActivity.class).setup().get();
        // Only checks that the layout holding CircleimageView was inflated.
        assertEquals(R.id.CircleimageView, circle.findViewById(R.id.CircleimageView).getId());
    }
}
