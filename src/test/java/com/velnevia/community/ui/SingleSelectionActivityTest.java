/*
 * Starts SingleSelectionActivity the way callers do, through startForResult with a request code, a
 * title and two key/value entries. The activity is then built from the captured intent, and its
 * second row is tapped. The test checks that one tap finishes the activity with RESULT_OK and the
 * tapped entry as the "result" extra.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.velnevia.community.R;
import com.velnevia.community.models.StringKeyValue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SingleSelectionActivityTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void theCheckedItemIsReturnedAsResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<StringKeyValue> cities = new ArrayList<>();
        cities.add(new StringKeyValue("10000", "成都"));
        cities.add(new StringKeyValue("10001", "重庆"));
        SingleSelectionActivity.startForResult(host, 3, "所在地", cities);
        // Robolectric records the started intent instead of launching it, so the intent is fetched
        // here and used to build the activity.
        Intent intent = shadowOf(host).getNextStartedActivity();

        SingleSelectionActivity activity = Robolectric.buildActivity(SingleSelectionActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        // Each entry becomes one row, and setup() lays out the list, so both children exist.
        assertEquals(2, list.getChildCount());
        // Each row is a CheckBox whose text is the entry's value.
        CheckBox second = (CheckBox) list.getChildAt(1);
        assertEquals("重庆", second.getText().toString());
        second.performClick();

        // A single tap is enough: the activity finishes with no separate confirm step.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        StringKeyValue result = shadowOf(activity).getResultIntent().getParcelableExtra("result");
        assertEquals("10001", result.getKey());
        assertEquals("重庆", result.getValue());
    }
}
