/*
 * Checks that tapping contact rows on the introduction screen copies their value to the clipboard.
 * The wechat row copies the part of its label after the first space and shows a toast. The hotline
 * row copies its number and also starts a dial intent for it.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.velnevia.community.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UokoIntroductionActivityTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void aContactIsCopiedToTheClipboardAndTheHotlineDialled() {
        UokoIntroductionActivity activity = Robolectric.buildActivity(UokoIntroductionActivity.class).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        activity.findViewById(R.id.uoko_wechat).performClick();
        String wechat = ((TextView) activity.findViewById(R.id.uoko_wechat)).getText().toString();
        // The expected clip is the label after its first space; with no space, indexOf gives -1
        // and the whole label is expected.
        assertEquals(wechat.substring(wechat.indexOf(' ') + 1), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copied_wechat), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.uoko_hotline).performClick();
        // The number is read back from the clipboard, so the dial check also relies on the hotline
        // click copying it.
        String hotline = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in and places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + hotline, dial.getData().toString());
    }
}
