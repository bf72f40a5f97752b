/*
 * Drives the feedback screen under Robolectric with a logged-in test session. An empty text must
 * only show a refusal toast and leave the screen open. A real text must finish the activity, show
 * the thank-you toast and print the submitted feedback with device details. Standard output is
 * swapped for a buffer around the submission so the printed request can be searched afterwards.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velnevia.community.MainLooper;
import com.velnevia.community.R;
import com.velnevia.community.TestSession;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SuggestionsActivityTest {
    /**
     * Starts the stub server once for the class, before any test runs.
     */
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void emptyTextIsRefusedAndFeedbackIsPostedWithThanks() throws Exception {
        TestSession.login("13800000002", "abc123");
        SuggestionsActivity activity = Robolectric.buildActivity(SuggestionsActivity.class).setup().get();
        activity.findViewById(R.id.uoko_custitle_rightbuttonview).performClick();
        assertEquals("随便说两句吧", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open; only a non-empty text goes on to submission.
        assertFalse(activity.isFinishing());

        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush and UTF-8 let the later toString("UTF-8") checks decode the Chinese text with
        // the same charset it was written in.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            activity.contentEdit.setText("希望多些房源");
            activity.findViewById(R.id.uoko_custitle_rightbuttonview).performClick();
            // Submission finishes asynchronously, so the main looper runs until the activity is
            // finishing and the checks below see the final state.
            MainLooper.idleUntil(activity::isFinishing);
        } finally {
            // Restoring in finally keeps a failed wait from leaving System.out redirected for
            // later tests.
            System.setOut(out);
        }
        assertTrue(activity.isFinishing());
        assertEquals("感谢您的反馈,我们已收到您的意见", ShadowToast.getTextOfLatestToast());
        assertTrue(log.toString("UTF-8").contains("意见反馈: 希望多些房源 {"));
        // The printed JSON must carry the device model, which is Robolectric's Build.MODEL here.
        assertTrue(log.toString("UTF-8").contains("\"MobileModel\":\"" + android.os.Build.MODEL + "\""));
    }
}
