/*
 * Covers the update prompt built on a plain Activity, with a listener that receives each user
 * choice as a JSONObject. Choosing update reports CONFIRM_UPDATE, enqueues one DownloadManager
 * request for the package URL and stores a DownloadDao record keyed by the download id. A
 * completion broadcast for that id then starts the package installer on the cached file and
 * removes the record. Choosing later reports LATER_UPDATE, dismisses the dialog and enqueues
 * nothing.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.kirin.KirinConfig;
import com.velnevia.community.MainLooper;
import com.velnevia.community.R;
import com.velnevia.community.sysdownloader.DownloadDao;
import com.velnevia.community.sysdownloader.entity.DownloadEntity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void updateEnqueuesThePackageAndItsCompletionOpensIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> choices = new ArrayList<>();
        // choices::add acts as the listener, so every reported choice lands in the list in order.
        UpdateDialog dialog = new UpdateDialog(activity, choices::add);
        String url = BackendServer.BASE + "/app/package/community-2.apk";
        dialog.updateContent(activity.getString(R.string.has_new_version), "2.0", "修复问题", url);
        dialog.show();
        // The title joins the has_new_version text with the version passed to updateContent, here
        // "2.0".
        assertEquals("发现新版本2.0", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());

        dialog.findViewById(R.id.button_positive).performClick();
        // The choice is reported asynchronously, so the looper runs until the list is non-empty.
        MainLooper.idleUntil(() -> !choices.isEmpty());
        assertEquals(KirinConfig.CONFIRM_UPDATE, choices.get(0).getInt("choice"));
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager downloads = shadowOf(manager);
        assertEquals(1, downloads.getRequestCount());
        // The assigned id is found by probing ids 0 to 9 for a stored request; the loop stops at
        // the first hit and leaves -1 if there is none.
        long id = -1;
        for (long i = 0; i < 10 && id < 0; i++) {
            if (downloads.getRequest(i) != null) id = i;
        }
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());
        DownloadEntity record = DownloadDao.getInstance(activity).queryByDownloadId(id);
        assertNotNull(record);
        // The record's cache path must match the request's destination; the install intent checked
        // below points at this same file.
        assertEquals(shadowOf(request).getDestination().getPath(), record.getCachePath());

        // The download manager has written the file and says so.
        File apk = new File(record.getCachePath());
        // The file must exist at the record's path before the broadcast; two bytes are enough,
        // since only the path is checked later.
        apk.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K'});
        }
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast is handled on the main looper, so the looper is idled for the receiver to
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The installer is read from the application's shadow, not the activity's, as the test
        // expects it started from the application context.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getPath(), install.getData().getPath());
        // Once the file is handed to the installer, its record is deleted, so a lookup by the same
        // id returns null.
        assertNull(DownloadDao.getInstance(activity).queryByDownloadId(id));
    }

    @Test
    public void laterOnlyReportsTheChoice() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> choices = new ArrayList<>();
        UpdateDialog dialog = new UpdateDialog(activity, choices::add);
        dialog.updateContent(activity.getString(R.string.has_new_version), "2.0", "修复问题",
                BackendServer.BASE + "/app/package/community-2.apk");
        dialog.show();

        dialog.findViewById(R.id.button_nagative).performClick();
        MainLooper.idleUntil(() -> !choices.isEmpty());
        assertEquals(KirinConfig.LATER_UPDATE, choices.get(0).getInt("choice"));
        // Declining closes the dialog.
        assertEquals(false, dialog.isShowing());
        // No download requests at all shows that the later choice starts no download.
        assertEquals(0, shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
