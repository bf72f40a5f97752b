/*
 * Walks the profile screen through two flows with a logged-in test session and the cached member
 * cleared. The avatar flow follows each intent by hand. The photo row's dialog starts
 * ImageOriginCutActivity, which opens an album chooser and then the cropper. The activity is
 * recreated mid-crop and finally returns the cropped file's Uri, which the profile shows as a
 * CircleDrawable. The profile flow waits for the nickname to load, picks a profession through
 * AccountInfoActivityTest's picker helper, saves with the right button and waits for the success
 * toast.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.soundcloud.android.crop.CropImageActivity;
import com.velnevia.community.MainLooper;
import com.velnevia.community.R;
import com.velnevia.community.TestSession;
import com.velnevia.community.sdk.MemberHolder;
import com.velnevia.community.widget.CircleDrawable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /**
     * Writes a blank 40 by 40 ARGB bitmap as PNG, creating parent folders first, and returns a
     * file Uri, so every step that decodes it gets a real image.
     */
    private static Uri png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void anAlbumPictureIsCroppedAndShownAsTheAvatar() throws Exception {
        TestSession.login("13800000002", "abc123");
        // Clearing the static currentMember stops a member left by an earlier test from being
        // shown.
        MemberHolder.currentMember = null;
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        activity.findViewById(R.id.user_info_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.image_origin_album).performClick();
        Intent cutIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageOriginCutActivity.class.getName(), cutIntent.getComponent().getClassName());

        // The controller is kept so the same activity can be recreated later in the test.
        ActivityController<ImageOriginCutActivity> controller = Robolectric.buildActivity(ImageOriginCutActivity.class, cutIntent).setup();
        ImageOriginCutActivity cutter = controller.get();
        // Advancing the looper 200 ms lets posted or delayed work from setup run before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent chooser = shadowOf(cutter).getNextStartedActivity();
        // The started intent is a chooser wrapping the real request in EXTRA_INTENT, which asks
        // for any image through ACTION_GET_CONTENT.
        Intent album = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());
        // receiveResult delivers the album's answer to onActivityResult as if the picker had
        // returned a real PNG.
        shadowOf(cutter).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(png(new File(activity.getCacheDir(), "album.png"))));

        Intent crop = shadowOf(cutter).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1, crop.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.getIntExtra("aspect_y", 0));
        // The crop is requested square, 1 by 1, with max_x of 100.
        assertEquals(100, crop.getIntExtra("max_x", 0));
        // Turned while cropping: the new instance opens no second chooser and answers the crop.
        cutter = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // No new started activity means the recreated instance did not reopen the album chooser
        // and still waits for the crop result.
        assertNull(shadowOf(cutter).getNextStartedActivity());
        // The cropper writes its square where it was told.
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped image is written to the output Uri that the cut activity put in the crop
        // request, before the result is sent.
        png(new File(output.getPath()));
        shadowOf(cutter).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(cutter.isFinishing());
        // The cropper's reply is an empty Intent, so the output Uri in the result comes from the
        // cut activity itself.
        assertEquals(output, shadowOf(cutter).getResultIntent().getData());

        // The cut activity's result intent goes back to the profile screen as the answer to its
        // original request.
        shadowOf(activity).receiveResult(cutIntent, Activity.RESULT_OK, shadowOf(cutter).getResultIntent());
        assertTrue(activity.photoView.getDrawable() instanceof CircleDrawable);
    }

    @Test
    public void aProfileLoadedFromTheServerTakesAPickAndIsSaved() throws Exception {
        TestSession.login("13800000002", "abc123");
        MemberHolder.currentMember = null;
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Waiting for the nickname from the server makes sure the profile is loaded before it is
        // edited.
        MainLooper.idleUntil(() -> "小李".equals(activity.nicknameView.getText().toString()));
        activity.findViewById(R.id.user_info_profession).performClick();
        // The option is chosen by its index in jobOptions, so the test follows the list's order,
        // not a fixed position.
        AccountInfoActivityTest.pick(activity.jobOptions.indexOf("设计师"));
        activity.rightButton.performClick();
        String saved = activity.getString(R.string.notify_success);
        // Saving is asynchronous; the looper runs until the latest toast is the success text.
        MainLooper.idleUntil(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(saved, ShadowToast.getTextOfLatestToast());
    }
}
