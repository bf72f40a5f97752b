/*
 * Tests the price filter, whose five checkboxes take their labels from per-city price ranges that
 * arrive in the background. waitForBoxes polls until all five are filled. A city change posted on
 * the event bus reloads them, and clicking a box reports its floor and upper price to the
 * PriceRangeListener. Each test replaces the bus first and unregisters the view at the end, so no
 * view outlives its test on the shared bus.
 */
package com.velnevia.community.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HousePriceFilterViewTest {

    @BeforeClass
    public static void startServer() {
        stubs.server.BackendServer.start();
    }

    /**
     * Polls for up to 400 rounds of 50 ms, about 20 seconds, running main-looper work between
     * sleeps so that results posted back can fill priceBoxes; on timeout it returns quietly and
     * leaves the asserts to fail.
     */
    static void waitForBoxes(HousePriceFilterView view) throws InterruptedException {
        for (int i = 0; i < 400 && view.priceBoxes.size() < 5; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theCitysRangesComeFromTheConfigAndACheckedBoxIsTheFilter() throws Exception {
        HouseRegionFilterViewTest.freshBus();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HousePriceFilterView view = new HousePriceFilterView(activity);
        final List<String> ranges = new ArrayList<>();
        view.setFilterCallback(new PriceRangeListener() {
            @Override
            public void onPriceRangeChanged(int floorPrice, int upperPrice) {
                ranges.add(floorPrice + "-" + upperPrice);
            }
        });
        waitForBoxes(view);
        assertEquals("2000 元/月以上", view.priceBox5.getText().toString());

        // City 10001, as in HouseRegionFilterViewTest; its ranges replace the first city's, as box
        // 2's new label shows.
        EventBus.getBus().post(new EventBusMessage(258, 10001));
        waitForBoxes(view);
        assertEquals("600-899 元/月", view.priceBox2.getText().toString());
        view.priceBox2.performClick();
        view.priceBox4.performClick();
        // The second click unchecks box 4, and with no box checked the range sent is 0-99999.
        view.priceBox4.performClick();
        assertEquals(List.of("600-899", "1300-1799", "0-99999"), ranges);
        EventBus.getBus().unregister(view);
    }

    @Test
    public void aBoxCheckedBeforeTheRangesArriveClearsAndAShortCityEntryKeepsTheDefaults() throws Exception {
        HouseRegionFilterViewTest.freshBus();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HousePriceFilterView view = new HousePriceFilterView(activity);
        // Clicked before any ranges have loaded, the box does not stay checked.
        view.priceBox1.performClick();
        assertFalse(view.priceBox1.isChecked());
        waitForBoxes(view);

        // A city entry with a single range leaves the labels as they were, so box 5 keeps its
        // default text.
        view.parsePrices("[{\"Cityid\":10001,\"Price\":[{\"leastPrice\":400,\"mostPrice\":-1}]}]", 10001);
        assertEquals("2000 元/月以上", view.priceBox5.getText().toString());
        EventBus.getBus().unregister(view);
    }
}
