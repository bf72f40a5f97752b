/*
 * Exercises the text-entry screen opened through createIntent with a title, initial text, hint and
 * a length limit. The first test shows the limit cutting appended input and a countdown of the
 * characters left. It also shows the title-bar right button returning the text with RESULT_OK. The
 * second shows the keyboard's done action returning the text, and the left icon cancelling with no
 * text.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;

import com.velnevia.community.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TextInputActivityTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /**
     * createIntent needs a Context, so a bare Activity that is only created, never set up, serves
     * as host; ems is passed straight through as the last argument.
     */
    private static TextInputActivity open(String text, int ems) {
        Activity host = Robolectric.buildActivity(Activity.class).get();
        return Robolectric.buildActivity(TextInputActivity.class,
                TextInputActivity.createIntent(host, "我的公司", text, "添加我的公司信息", ems)).setup().get();
    }

    @Test
    public void theLimitCutsTheTextAndOkReturnsIt() {
        TextInputActivity activity = open("小林", 5);
        // A limit of 5 minus the 2 characters of the initial text leaves 3.
        assertEquals("3", activity.counterView.getText().toString());
        activity.editText.append("科技有限公司");
        // Appending six characters to two would give eight; only the first five are kept, so the
        // counter reaches 0.
        assertEquals("小林科技有", activity.editText.getText().toString());
        assertEquals("0", activity.counterView.getText().toString());

        activity.findViewById(R.id.uoko_custitle_rightbuttonview).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("小林科技有", shadowOf(activity).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void theKeyboardActionReturnsTheTextAndBackReturnsNone() {
        TextInputActivity activity = open("小林", -1);
        activity.editText.setText("林子");
        // Calling onEditorAction with IME_ACTION_DONE plays the keyboard's done key, which must
        // return the text just as the OK button does.
        activity.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("林子", shadowOf(activity).getResultIntent().getStringExtra("text"));

        activity = open("小林", -1);
        activity.findViewById(R.id.uoko_custitle_lefticonview).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        // The cancel result still has an intent, so getResultIntent is non-null here, but it
        // carries no text extra.
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("text"));
    }
}
