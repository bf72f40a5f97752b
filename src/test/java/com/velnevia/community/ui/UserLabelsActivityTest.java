/*
 * Checks the label picker screen and its LabelGroup widget. The first test starts
 * UserLabelsActivity through its start helper with ids 2 and 6 preselected and waits for the
 * labels to load. It collects every CheckBox in the grid and checks the preselection. It then
 * ticks one label and inspects the map posted on the EventBus. The second test lays out a bare
 * LabelGroup in a short fixed box and checks that all three labels still get boxes.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velnevia.community.MainLooper;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.models.UserLabel;
import com.velnevia.community.widget.LabelGroup;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class UserLabelsActivityTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    /**
     * Walks the tree depth-first in child order, collecting each CheckBox without looking inside
     * it and skipping views that are neither boxes nor groups.
     */
    private static void collect(View view, List<CheckBox> boxes) {
        if (view instanceof CheckBox) {
            boxes.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), boxes);
            }
        }
    }

    @Test
    public void theGridShowsThreeLabelsPerCategoryAndTogglesPostTheCheckedOnes() throws Exception {
        AccountInfoActivityTest.Recorder recorder = new AccountInfoActivityTest.Recorder();
        EventBus.getBus().register(recorder);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the host's shadow; that intent, carrying the selected
        // ids, is then used to build the activity.
        UserLabelsActivity.start(host, 2, new ArrayList<>(Arrays.asList(2, 6)));
        // visible() attaches the window so the grid actually lays out its boxes.
        UserLabelsActivity activity = Robolectric.buildActivity(UserLabelsActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().visible().get();
        MainLooper.idleUntil(() -> !activity.labelsByCategory.isEmpty());
        // Once the data is in, two more seconds of looper time let the grid's layout and posted
        // work settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        List<CheckBox> boxes = new ArrayList<>();
        collect(activity.labelGroup, boxes);
        // Nine boxes come from three labels in each of three categories.
        assertEquals(9, boxes.size());
        for (CheckBox box : boxes) {
            int id = ((UserLabel) box.getTag()).getId();
            // Each box carries its UserLabel as its tag; only ids 2 and 6 start checked.
            assertEquals(id == 2 || id == 6, box.isChecked());
        }
        // Falls back to the last box; the loop switches to the box with the target text if one
        // exists.
        CheckBox early = boxes.get(boxes.size() - 1);
        for (CheckBox box : boxes) {
            if ("早睡早起".equals(box.getText().toString())) early = box;
        }
        early.performClick();

        // The newest bus message holds a HashMap from category number to checked labels; the cast
        // is unchecked.
        HashMap<Integer, List<UserLabel>> posted = (HashMap<Integer, List<UserLabel>>)
                recorder.messages.get(recorder.messages.size() - 1).getData();
        assertEquals(517, recorder.messages.get(recorder.messages.size() - 1).getTag());
        // The map lists every checked label, not just the change: categories 1 and 2 keep the
        // preselected ids 2 and 6, and category 3 gains the ticked one.
        assertEquals(2, posted.get(1).get(0).getId());
        assertEquals(6, posted.get(2).get(0).getId());
        assertEquals("早睡早起", posted.get(3).get(0).getName());
        assertEquals(1, posted.get(3).size());
        // Category 1 still holds a single label.
        assertFalse(posted.get(1).size() > 1);
        assertTrue(early.isChecked());
        // The legend counts the checked labels of each category.
        assertEquals(Integer.valueOf(1), activity.selectedCounts.get(3));
        // Unregistering keeps the recorder from catching posts from later tests on the shared bus.
        EventBus.getBus().unregister(recorder);
    }

    @Test
    public void aGroupShorterThanTwoLabelRowsStillShowsItsLabels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LabelGroup group = new LabelGroup(activity, null);
        // The height is 100 dp converted to pixels; the group is measured and laid out at that
        // size before any data is set.
        int height = (int) (100 * activity.getResources().getDisplayMetrics().density);
        group.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 480, height);
        group.setDataSet(new ArrayList<>(Arrays.asList(new UserLabel(2, "安静", 1, false),
                new UserLabel(6, "爱干净", 2, false), new UserLabel(9, "早睡早起", 3, false))));
        List<CheckBox> boxes = new ArrayList<>();
        collect(group, boxes);
        // One box per label in the data set, none dropped for lack of height.
        assertEquals(3, boxes.size());
    }
}
