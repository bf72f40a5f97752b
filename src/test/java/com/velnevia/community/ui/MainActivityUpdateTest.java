/*
 * Checks that starting MainActivity finds a newer app version on BackendServer and shows
 * UpdateDialog with its version name and note. The expected texts are read from the same
 * /app/version response the app receives, so the test follows whatever the server returns.
 * StartTest opens the activity, and @After closes whatever it opened.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.velnevia.community.MainLooper;
import com.velnevia.community.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.Backend;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityUpdateTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @After
    public void closeMain() {
        StartTest.closeOpened();
    }

    @Test
    public void aNewerVersionFoundAtStartShowsTheUpdateDialog() throws Exception {
        JSONObject newest = new JSONObject(Backend.get("/app/version"));
        MainActivity activity = StartTest.open(MainActivity.class, null);
        // Idles the main looper until the version check's dialog is the latest dialog.
        MainLooper.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == activity.updateDialog && dialog.isShowing());
        // The title is the has_new_version string followed directly by versionName.
        assertEquals(activity.getString(R.string.has_new_version) + newest.getString("versionName"),
                ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals(newest.getString("note"), ((TextView) dialog.findViewById(R.id.text_message)).getText().toString());
    }
}
