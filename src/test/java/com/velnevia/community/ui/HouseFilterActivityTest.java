/*
 * Opens HouseFilterActivity for city 10000 against the stub backend, drives its district and
 * trading pickers, price seek bar and check boxes, and reads back the RequestParams the activity
 * returns as its result. Districts and trading areas arrive asynchronously, so the local waitFor
 * polls list sizes. pick lays out a list so that its first row exists, then clicks the option
 * tagged with the wanted index.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HouseFilterActivityTest {

    /**
     * A fresh activity is built for every test by openFilter.
     */
    HouseFilterActivity activity;

    @BeforeClass
    public static void startServer() {
        stubs.server.BackendServer.start();
    }

    @Before
    public void openFilter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseFilterActivity.class).putExtra("city_id", 10000);
        activity = Robolectric.buildActivity(HouseFilterActivity.class, intent).setup().get();
        // Two entries mean the leading all-districts entry plus at least one real district.
        waitFor(activity.districts, 2);
    }

    /**
     * Polls up to 400 rounds of 50 ms, about 20 seconds, idling the main looper each round. Unlike
     * DiscoveryTestSupport.waitFor it never fails, so a short list shows up in the asserts that
     * follow.
     */
    static void waitFor(java.util.List<String> list, int size) throws InterruptedException {
        for (int i = 0; i < 400 && list.size() < size; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void pickDistrict(int index) {
        pick(activity.districtList, index);
    }

    /**
     * Every option sits in the list's first row, tagged with its index. A 1080×200 layout gives
     * that row a view holder before the tag lookup.
     */
    void pick(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        list.findViewHolderForAdapterPosition(0).itemView.findViewWithTag(index).performClick();
    }

    @Test
    public void searchReturnsTheChosenParameters() throws Exception {
        assertEquals("全部", activity.districts.get(0));
        assertEquals("武侯区", activity.districts.get(1));
        pickDistrict(1);
        waitFor(activity.tradings, 2);
        assertEquals("红牌楼", activity.tradings.get(1));
        // The two checked boxes must set the first and last of the five allocation flags, giving
        // 1,0,0,0,1.
        activity.priceSeekBar.setSelectedMinValue(800);
        activity.priceSeekBar.setSelectedMaxValue(2000);
        activity.restRoomCheck.setChecked(true);
        activity.doubleCheck.setChecked(true);
        activity.findViewById(R.id.house_filter_search).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String sent = ((RequestParams) shadowOf(activity).getResultIntent().getSerializableExtra("filter")).toString();
        // Wrapping both strings in & makes each check match a whole pair. For example,
        // leastPrice=800 cannot match leastPrice=8000, and plateName= matches only an empty value.
        for (String param : new String[]{"cityId=10000", "regionName=武侯区", "plateName=", "leastPrice=800",
                "mostPrice=9999", "allocation=1,0,0,0,1"}) {
            assertTrue(sent, ("&" + sent + "&").contains("&" + param + "&"));
        }
    }

    @Test
    public void thePickedTradingAreaIsSent() throws Exception {
        pickDistrict(1);
        waitFor(activity.tradings, 2);
        // Picks the second trading area, which must replace the empty plateName sent when none is
        // chosen.
        pick(activity.tradingList, 1);
        activity.findViewById(R.id.house_filter_search).performClick();
        String sent = ((RequestParams) shadowOf(activity).getResultIntent().getSerializableExtra("filter")).toString();
        assertTrue(sent, sent.contains("plateName=红牌楼"));
    }

    @Test
    public void resetRestoresTheDefaults() throws Exception {
        pickDistrict(1);
        waitFor(activity.tradings, 2);
        activity.priceSeekBar.setSelectedMaxValue(1800);
        activity.balconyCheck.setChecked(true);
        // The right title button resets everything: district index 0, price 600 to 1200 and every
        // check cleared. A search afterwards must send an empty region, mostPrice=1200 and all
        // five allocation flags at 0.
        activity.findViewById(R.id.uoko_custitle_rightbuttonview).performClick();

        assertEquals(0, activity.districtIndex);
        assertEquals(600, activity.priceSeekBar.getSelectedMinValue());
        assertEquals(1200, activity.priceSeekBar.getSelectedMaxValue());
        assertFalse(activity.balconyCheck.isChecked());
        activity.findViewById(R.id.house_filter_search).performClick();
        String sent = ((RequestParams) shadowOf(activity).getResultIntent().getSerializableExtra("filter")).toString();
        assertTrue(sent, sent.contains("regionName=&") && sent.contains("mostPrice=1200") && sent.contains("allocation=0,0,0,0,0"));
    }

    @Test
    public void backReturnsNothing() {
        // The left icon finishes with RESULT_CANCELED and sets no filter extra.
        activity.findViewById(R.id.uoko_custitle_lefticonview).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getSerializableExtra("filter"));
    }
}
