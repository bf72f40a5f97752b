/*
 * Checks that FlowLayout wraps children inside its padding when measured at exactly 200 px wide
 * with unspecified height. It also checks that bottom-right gravity pushes the rows to the right
 * and bottom inner edges.
 */
package com.velnevia.community.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void rowsWrapInsideThePaddingOfTheWidthAsked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowLayout flow = new FlowLayout(activity);
        flow.setPadding(10, 10, 10, 10);
        flow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        View full = new View(activity);
        int match = FlowLayout.LayoutParams.MATCH_PARENT;
        // A MATCH_PARENT child takes the full inner width, 200 - 10 - 10 = 180, so it fills a row
        // alone.
        flow.addView(full, new FlowLayout.LayoutParams(match, match));
        flow.addView(new View(activity), new FlowLayout.LayoutParams(100, 50));
        // Two 100 px boxes need 200 px, more than the 180 available, so each wraps onto its own
        // row.
        flow.addView(new View(activity), new FlowLayout.LayoutParams(100, 50));
        flow.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());

        // Three rows in 180 px between the paddings: the full-width one, then one per box.
        assertEquals(200, flow.getMeasuredWidth());
        assertEquals(180, full.getWidth());
        // Right gravity puts the last box's right edge at 200 - 10 = 190.
        assertEquals(190, flow.getChildAt(2).getRight());
        // Bottom gravity puts the last row's bottom on the inner edge, 10 px above the measured
        // bottom.
        assertEquals(flow.getMeasuredHeight() - 10, flow.getChildAt(2).getBottom());
    }
}
