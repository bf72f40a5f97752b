/*
 * Checks that InjectCore.injectUIProperty, called in onCreate after super, sets the content view
 * named by @InjectLayout. It also assigns the @InjectView field the view with that id, and with
 * onClick "this" makes the activity the field's click listener. ItemActivity is a public static
 * nested class so that Robolectric can create it.
 */
package org.zw.android.framework.ioc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InjectCoreTest {

    @InjectLayout(layout = android.R.layout.simple_list_item_1)
    public static class ItemActivity extends Activity implements View.OnClickListener {
        @InjectView(id = android.R.id.text1, onClick = "this")
        TextView text;
        View clicked;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            InjectCore.injectUIProperty(this);
        }

        @Override
        public void onClick(View v) {
            clicked = v;
        }
    }

    @Test
    public void layoutAndViewsAreInjected() {
        ItemActivity activity = Robolectric.buildActivity(ItemActivity.class).setup().get();
        // The field holds the very view in the layout, so setting its text changes what the layout
        // shows.
        assertSame(activity.findViewById(android.R.id.text1), activity.text);
        activity.text.setText("标题");
        assertEquals("标题", ((TextView) activity.findViewById(android.R.id.text1)).getText().toString());
        activity.text.performClick();
        assertSame(activity.text, activity.clicked);
    }
}
