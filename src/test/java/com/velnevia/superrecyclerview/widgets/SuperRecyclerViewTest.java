/*
 * Exercises SuperRecyclerView with a BillAdapter that serves as both its adapter and its progress
 * adapter, so setting items ends the swipe refresh and the adapter's footer row drives paging.
 * page builds ListItems of type 0, and layout runs pending main-looper work before a fixed measure
 * and layout. scrollToEnd brings the last adapter position, footer included, into view, and the
 * OnLoadMoreListener counts how often the next page is asked for. setNoMore decides whether a
 * footer follows the items.
 */
package com.velnevia.superrecyclerview.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnevia.community.R;
import com.velnevia.community.adapter.BillAdapter;
import com.velnevia.community.models.Bill;
import com.velnevia.superrecyclerview.IdRes;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.model.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A bill list on a SuperRecyclerView, set up as the list screens do: a refresh ends when its page
 * arrives, the footer row at the end asks for the next page once, and no footer follows the last.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperRecyclerViewTest {
    /**
     * Built per test method, since JUnit makes a new instance for each, after the Robolectric
     * runner has set up the application.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SuperRecyclerView view = new SuperRecyclerView(activity);
    private final RecyclerView list = (RecyclerView) view.findViewById(R.id.list);

    private static ArrayList<ListItem> page(int first, int count) {
        ArrayList<ListItem> items = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            Bill bill = new Bill();
            bill.setId(i);
            bill.setCategory("房租");
            bill.setAmount(1000 + i);
            // i % 9 + 1 keeps the day between 1 and 9, so the single-digit date text stays well
            // formed; id 12 gives 2015-07-04.
            bill.setActualPayTime("2015-07-0" + (i % 9 + 1));
            items.add(new ListItem(0, bill));
        }
        return items;
    }

    private void layout() {
        // Runs posted work first, so whatever the views have queued is done before the layout
        // pass.
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private void scrollToEnd() {
        // While a footer is shown it holds the last position, so this scrolls it into view.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout();
    }

    @Test
    public void listRefreshesLoadsTheNextPageAndEndsWithNoMore() {
        BillAdapter adapter = new BillAdapter(new ArrayList<ListItem>(), R.layout.layout_list_more_progress, activity);
        final int[] asked = {0};
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(int position) {
                asked[0]++;
            }
        });
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setProgressAdapter(adapter);
        view.setAdapter(adapter);
        view.setRefreshingColorResources(android.R.color.holo_orange_light, android.R.color.holo_blue_light);
        activity.setContentView(view);
        layout();

        // Pull to refresh: the spinner turns until the first page of 10 (of 2 pages) arrives.
        view.getSwipeToRefresh().setRefreshing(true);
        adapter.setNoMore(false);
        adapter.setItems(page(0, 10));
        assertFalse(view.getSwipeToRefresh().isRefreshing());
        layout();
        // Ten bills plus the footer row.
        assertEquals(11, adapter.getItemCount());
        // The footer has its own view type, 2015063009, distinct from the bills' 0.
        assertEquals(2015063009, adapter.getItemViewType(10));

        // The footer coming into view asks for page 2, once until the page arrives.
        scrollToEnd();
        assertEquals(1, asked[0]);
        list.scrollToPosition(0);
        layout();
        scrollToEnd();
        // Scrolling away and back does not ask again while page 2 is still pending.
        assertEquals(1, asked[0]);

        // Page 2 is the last: no footer, and the end of the list asks for nothing more.
        adapter.setNoMore(true);
        adapter.addItems(page(10, 5));
        layout();
        assertEquals(15, adapter.getItemCount());
        // The last row is now a bill of type 0, not a footer.
        assertEquals(0, adapter.getItemViewType(14));
        scrollToEnd();
        assertEquals(1, asked[0]);
        assertEquals(View.GONE, view.findViewById(IdRes.empty).getVisibility());

        // A refresh that finds nothing shows the empty view.
        view.getSwipeToRefresh().setRefreshing(true);
        adapter.setItems(new ArrayList<ListItem>());
        assertFalse(view.getSwipeToRefresh().isRefreshing());
        assertEquals(View.VISIBLE, view.findViewById(IdRes.empty).getVisibility());
        // The same adapter stays on the list after an empty refresh.
        assertTrue(list.getAdapter() == adapter);
    }

    @Test
    public void aPageThatIsNoListAddsNothing() {
        BillAdapter adapter = new BillAdapter(page(0, 10), R.layout.layout_list_more_progress, activity);
        adapter.addItems(null);
        // A null page is ignored, and the ten rows stay; an adapter built on a list counts no
        // footer here.
        assertEquals(10, adapter.getItemCount());
    }
}
