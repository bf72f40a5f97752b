/*
 * Tests the two-list region filter. The left list holds the current city's districts from
 * RegionCache, and tapping one fills the right list with its trading areas; tapping an area
 * reports city, district and area to the FilterCallback. showFilter resets the bus, the prefs
 * holder and the cache, then waits for the district rows, which load in the background. row,
 * waitForRow and tap work together: a RecyclerView has view holders only after a measure and
 * layout pass, so row lays the list out each time it is asked.
 */
package com.velnevia.community.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.RegionCache;
import com.velnevia.community.helper.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseRegionFilterViewTest {

    final List<String> chosen = new ArrayList<>();
    HouseRegionFilterView filterView;

    @BeforeClass
    public static void startServer() {
        stubs.server.BackendServer.start();
    }

    /**
     * A new bus, so that a city change posted here reaches this test's view alone: filter views
     * that earlier tests left on the bus would load too, and their late answers would lay out their
     * windows during a later test's start.
     */
    static void freshBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("bus");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @Before
    public void showFilter() throws Exception {
        freshBus();
        // The prefs holder outlives a test's application; each test starts in the default city.
        Field instance = SharedPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The cache is a singleton that keeps the previous test's lists; clearing it makes each
        // test wait for freshly loaded districts.
        RegionCache.getInstance().regions.clear();
        RegionCache.getInstance().districts.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        filterView = new HouseRegionFilterView(activity);
        activity.setContentView(filterView);
        filterView.setFilterCallback(new FilterCallback() {
            @Override
            public void onFilterSelected(int cityId, String region, String tradingArea) {
                chosen.add(cityId + ":" + region + ":" + tradingArea);
            }
        });
        // Row 1 shows regions.get(1), so waiting for it waits until the districts have loaded.
        waitForRow(R.id.listView_region, 1);
    }

    @After
    public void leaveTheBus() {
        // Leaving the bus keeps a later test's city change from reaching this view.
        EventBus.getBus().unregister(filterView);
    }

    RecyclerView.ViewHolder row(int listId, int position) {
        RecyclerView list = (RecyclerView) filterView.findViewById(listId);
        // Exact 1080 by 1920 specs give the list room for the rows the tests touch; before a
        // layout pass findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    void waitForRow(int listId, int position) throws InterruptedException {
        for (int i = 0; i < 400 && row(listId, position) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void tap(int listId, int position) {
        // Each list uses its own label id, and the label may be the row's root view itself, hence
        // the id check on the next line.
        int label = listId == R.id.listView_region ? R.id.text_item_region_filter : R.id.text_item_plate_filter;
        View row = row(listId, position).itemView;
        (row.getId() == label ? row : row.findViewById(label)).performClick();
    }

    @Test
    public void aDistrictThenItsTradingAreaIsTheFilter() throws Exception {
        assertEquals("武侯区", RegionCache.getInstance().regions.get(1));
        tap(R.id.listView_region, 1);
        waitForRow(R.id.listView_district, 2);
        tap(R.id.listView_district, 2);
        // The default city is 10000, as the callback's first field shows.
        assertEquals(List.of("10000:武侯区:玉林"), chosen);
    }

    @Test
    public void theFirstRowLiftsTheRegionFilter() {
        tap(R.id.listView_region, 0);
        // Row 0 reports the city with an empty district and an empty trading area.
        assertEquals(List.of("10000::"), chosen);
    }

    @Test
    public void anotherCityLoadsItsDistricts() throws Exception {
        EventBus.getBus().post(new EventBusMessage(258, 10001));
        // Polls for up to about 20 seconds until the other city's districts reach the cache.
        for (int i = 0; i < 400 && !RegionCache.getInstance().regions.contains("渝中区"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("渝中区", RegionCache.getInstance().regions.get(1));
    }
}
