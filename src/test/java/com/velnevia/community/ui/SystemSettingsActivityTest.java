/*
 * Checks the settings screen for a logged-in test session in two scenarios. The push switch is
 * turned off and then on across two activity instances. Each change must stop or resume JPush, and
 * closing must also record a stat event. The change is written to the shared_mpush_enable
 * preference, which the next instance reads back into the switch. The cache test seeds a 2048-byte
 * file under the cache directory and expects it shown as "2kb" next to the version. It then clears
 * the cache through the settings_memclear row.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.mobstat.StatService;
import com.velnevia.community.R;
import com.velnevia.community.TestSession;
import com.velnevia.community.helper.SharedPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SystemSettingsActivityTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void thePushSwitchStopsAndResumesPushAndIsRemembered() throws Exception {
        TestSession.login("13800000002", "abc123");
        SystemSettingsActivity activity = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        // In a fresh Robolectric app the switch starts checked.
        assertTrue(activity.pushSwitch.isChecked());

        activity.pushSwitch.setChecked(false);
        assertTrue(JPushInterface.isPushStopped(activity));
        // getEvents is read as an ordered record; the newest entry's first element must be the
        // close-push event name.
        assertEquals(activity.getString(R.string.mtj_close_push), StatService.getEvents().get(StatService.getEvents().size() - 1)[0]);
        // With true as the default, this passes only if false was actually stored.
        assertFalse(SharedPrefs.getInstance(activity).getBoolean(R.string.shared_mpush_enable, true));

        // A second instance shows that the state comes back from preferences, not from the first
        // activity's fields.
        SystemSettingsActivity again = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        assertFalse(again.pushSwitch.isChecked());
        again.pushSwitch.setChecked(true);
        assertFalse(JPushInterface.isPushStopped(again));
        // The default here is false, so only a stored true passes.
        assertTrue(SharedPrefs.getInstance(again).getBoolean(R.string.shared_mpush_enable, false));
    }

    @Test
    public void clearCacheAndTheVersionShow() throws Exception {
        TestSession.login("13800000002", "abc123");
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
        images.mkdirs();
        // 2048 zero bytes are shown as 2048 / 1024 = 2, hence "2kb".
        Files.write(new File(images, "a.png").toPath(), new byte[2048]);
        SystemSettingsActivity activity = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
        assertEquals("2kb", activity.cacheSizeView.getText().toString());
        assertEquals("1.0.1", activity.versionView.getText().toString());
        activity.findViewById(R.id.settings_memclear).performClick();
        // Clearing removes everything under the cache directory, including the images folder
        // itself.
        assertEquals(0, activity.getCacheDir().list().length);
        // After clearing, the size label is empty rather than showing a zero size.
        assertEquals("", activity.cacheSizeView.getText().toString());
        assertEquals(activity.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast());
    }
}
