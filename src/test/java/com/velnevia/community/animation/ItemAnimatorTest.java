/*
 * Runs the app's ItemAnimator on a keyword list in a laid-out RecyclerView. The paused main looper
 * is advanced so the removal and insertion animations can finish. frame moves the clock forward
 * and then measures and lays out the list, which is how each adapter change reaches the list.
 * After each change the test checks that the animator is idle, the child count is right and the
 * new row's alpha and translation are back at rest.
 */
package com.velnevia.community.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnevia.community.adapter.KeywordAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Rows slide in and out; when their animations end the list is told, so a removed row leaves the
 * list and an added one is fully shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemAnimatorTest {

    private static void frame(RecyclerView list, long millis) {
        // Robolectric's paused main looper runs posted work and animation callbacks only when
        // idled, and idling for the given milliseconds moves its clock forward by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void animationsEndWithRowsInPlace() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        ItemAnimator animator = new ItemAnimator();
        list.setItemAnimator(animator);
        list.setLayoutManager(new LinearLayoutManager(activity));
        KeywordAdapter adapter = new KeywordAdapter(new String[]{"春熙路", "天府广场", "盐市口"});
        list.setAdapter(adapter);
        activity.setContentView(list);
        frame(list, 10);
        assertEquals(3, list.getChildCount());

        adapter.setItems(new String[]{"春熙路", "盐市口"});
        adapter.notifyItemRemoved(1);
        // The short frame starts the removal pass, and the long one outlasts the animation, so its
        // end callbacks have run before the checks.
        frame(list, 10);
        frame(list, 1000);
        assertFalse(animator.isRunning());
        assertEquals(2, list.getChildCount());

        adapter.setItems(new String[]{"春熙路", "盐市口", "骡马市"});
        adapter.notifyItemInserted(2);
        frame(list, 10);
        frame(list, 1000);
        assertFalse(animator.isRunning());
        assertEquals(3, list.getChildCount());
        // Full alpha and zero translation show that the insertion's slide-in ended at rest and was
        // not cut off part-way.
        assertEquals(1.0F, list.getChildAt(2).getAlpha(), 0.001F);
        assertEquals(0.0F, list.getChildAt(2).getTranslationX(), 0.001F);
    }
}
