/*
 * Drives AccountInfoActivity's sex and birthdate pickers and its nickname and signature text
 * screens, and records what the activity posts on the event bus. A Recorder is registered before
 * each test and unregistered after, so only this test's messages are counted. pick fills the
 * wheels of the last popup and presses its confirm button. The nickname edit comes back through a
 * faked activity result. The test then checks the order, tags and data of the three posted
 * messages and the sex label.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {
    /**
     * Collects every EventBusMessage posted while it is registered, in posting order.
     */
    public static class Recorder {
        final List<EventBusMessage> messages = new ArrayList<>();

        @Subscribe
        public void event(EventBusMessage message) {
            messages.add(message);
        }
    }

    final Recorder recorder = new Recorder();

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void register() {
        EventBus.getBus().register(recorder);
    }

    @After
    public void unregister() {
        // The bus outlives the test, so leaving the recorder registered would let later tests'
        // messages reach it.
        EventBus.getBus().unregister(recorder);
    }

    /** Turns the wheels of the picker shown last to the given values and confirms. */
    static void pick(int... values) {
        // pick relies on the popup content having the button bar at child 0 and the wheels
        // container at child 1, with the confirm button as the bar's last child.
        ViewGroup root = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        // Values go to the NumberPicker children in order and other child views are skipped, so
        // pick(1992, 3, 15) sets the year, month and day wheels.
        for (int i = 0, v = 0; i < wheels.getChildCount(); i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(i)).setValue(values[v++]);
            }
        }
        ViewGroup bar = (ViewGroup) root.getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    @Test
    public void thePickersAndTheTextScreenPostTheEditsToTheProfile() throws Exception {
        // createIntent is given 0, a birthdate in yyyy-MM-dd form, a nickname and a signature; the
        // date is shown with slashes instead of dashes.
        Intent intent = AccountInfoActivity.createIntent(Robolectric.buildActivity(Activity.class).get(), 0, "1990-05-01", "小林", "爱旅行");
        AccountInfoActivity activity = Robolectric.buildActivity(AccountInfoActivity.class, intent).setup().get();
        assertEquals("1990/05/01", ((TextView) activity.findViewById(R.id.account_info_birthdate)).getText().toString());

        activity.findViewById(R.id.account_info_sex).performClick();
        // Sex value 1 becomes the data of the first message and shows as entry 1 of R.array.sex.
        pick(1);
        activity.findViewById(R.id.account_info_birthdate).performClick();
        pick(1992, 3, 15);
        activity.findViewById(R.id.account_info_nick).performClick();
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals("小林", input.getStringExtra("text"));
        // Returning RESULT_OK with a text extra completes the nickname edit, and the new text is
        // posted as the third message.
        shadowOf(activity).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("text", "林子"));
        activity.findViewById(R.id.account_info_signature).performClick();
        input = shadowOf(activity).getNextStartedActivity();
        assertEquals("爱旅行", input.getStringExtra("text"));
        // The signature screen is only opened, with the current text and a hint. No result comes
        // back, so it posts nothing and the count stays at three.
        assertEquals("添加我的签名", input.getStringExtra("hint"));

        assertEquals(3, recorder.messages.size());
        assertEquals(514, recorder.messages.get(0).getTag());
        assertEquals(1, recorder.messages.get(0).getData());
        assertEquals(515, recorder.messages.get(1).getTag());
        // The data is a java.util.Date, and formatting it shows that month wheel value 3 gives
        // March, so the month wheel counts from 1.
        assertEquals("1992-03-15", new SimpleDateFormat("yyyy-MM-dd").format((Date) recorder.messages.get(1).getData()));
        assertEquals(513, recorder.messages.get(2).getTag());
        assertEquals("林子", recorder.messages.get(2).getData());
        assertEquals(activity.getResources().getStringArray(R.array.sex)[1],
                ((TextView) activity.findViewById(R.id.account_info_sex)).getText().toString());
    }
}
