/*
 * Tests MainFragment inside MainActivity, covering several behaviours. These are the initial house
 * list, the filter tabs that replace it with a paged search, the empty state, offline reuse of
 * stored data, city switching, and navigation from shortcuts, banners and the keyword result. Each
 * test opens fresh hosts through open, which records every controller so @After can destroy them
 * all, and polls with waitUntil while server replies arrive. Before each test the SharedPrefs and
 * ObjectCache singletons are nulled and the RegionCache lists are emptied, so no city, list or
 * region carries over between tests.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnevia.community.R;
import com.velnevia.community.db.ObjectCache;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.models.HouseFilterInfo;
import com.velnevia.community.widget.ExpandTabView;
import com.velnevia.superrecyclerview.model.ListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    /**
     * Every host opened by the current test, kept so closeHosts can take each one through pause,
     * stop and destroy.
     */
    final List<ActivityController<MainActivity>> hosts = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        stubs.server.BackendServer.start();
    }

    @Before
    public void freshStores() throws Exception {
        // The prefs and cache holders outlive a test's application; each test starts afresh.
        for (Class<?> holder : new Class<?>[]{SharedPrefs.class, ObjectCache.class}) {
            Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // RegionCache is not replaced like the other holders; its region and district lists are
        // emptied in place instead.
        com.velnevia.community.helper.RegionCache.getInstance().regions.clear();
        com.velnevia.community.helper.RegionCache.getInstance().districts.clear();
    }

    @After
    public void closeHosts() {
        for (ActivityController<MainActivity> host : hosts) {
            host.pause().stop().destroy();
        }
    }

    MainFragment open() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        hosts.add(controller);
        // StartTest.tab returns the MainFragment inside the newly set-up host.
        return StartTest.tab(controller.get(), MainFragment.class);
    }

    /**
     * Also used by HouseSearchActivityTest: up to 400 rounds of a 50 ms sleep plus a main looper
     * idle, about 20 seconds. It returns without failing on timeout, so callers assert afterwards;
     * exceptions thrown by done propagate.
     */
    static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Reads house names from the fragment's own item list rather than from what the adapter
     * reports.
     */
    static List<String> houses(MainFragment fragment) {
        List<String> names = new ArrayList<>();
        for (ListItem item : fragment.items) {
            if (item.type == 0) {
                names.add(((HouseBasicInfo) item.data).getHousingName());
            }
        }
        return names;
    }

    /**
     * Counts house rows as the adapter reports them, by view type 0.
     */
    static int shown(MainFragment fragment) {
        int count = 0;
        for (int i = 0; i < fragment.adapter.getItemCount(); i++) {
            if (fragment.adapter.getItemViewType(i) == 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * True if any item in the fragment's list has the given type; the tests use it for type 80.
     */
    static boolean shows(MainFragment fragment, int type) {
        for (ListItem item : fragment.items) {
            if (item.type == type) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theCitysNewHousesThenTheFilteredSearchPageByPage() throws Exception {
        final MainFragment fragment = open();
        waitUntil(() -> houses(fragment).size() > 0);
        // The start list has 5 houses, and it has been stored in ObjectCache under
        // KEY_BQUTIQUE_HOUSE.
        assertEquals(5, houses(fragment).size());
        assertTrue(ObjectCache.getInstance(fragment.getActivity()).get("KEY_BQUTIQUE_HOUSE") != null);

        // Every filter tab hands its choice to the same listener: no choice lists the whole city.
        fragment.filterSelectListener.onFilterSelected(new HouseFilterInfo());
        // An empty filter gives 10 rows on page one; onLoadMore(1) then adds the remaining 4, for
        // 14.
        waitUntil(() -> shown(fragment) == 10);
        assertEquals(10, shown(fragment));
        fragment.onLoadMore(1);
        waitUntil(() -> shown(fragment) == 14);
        assertEquals(14, shown(fragment));

        HouseFilterInfo region = new HouseFilterInfo();
        region.Region = "锦江区";
        region.Trading = "春熙路";
        fragment.filterSelectListener.onFilterSelected(region);
        // Fewer than 14 rows shows the region filter replaced the list rather than adding to it.
        waitUntil(() -> shown(fragment) < 14);
        for (ListItem item : fragment.items) {
            if (item.type == 0) {
                // Each house's sample description begins with the district followed by the trading
                // area, 锦江区 then 春熙路.
                assertTrue(((HouseBasicInfo) item.data).getSampleDescription().startsWith("锦江区春熙路"));
            }
        }
        assertTrue(houses(fragment).size() > 0);
    }

    @Test
    public void thePriceAndOtherTabsSendTheirFiltersAndReplaceTheList() throws Exception {
        final MainFragment fragment = open();
        // Waits both for the tab view held by the adapter and for the first houses.
        waitUntil(() -> fragment.adapter.getExpandTabView() != null && houses(fragment).size() > 0);
        // The start list does not fit 700-1099 yet, so a later pass shows that the filter changed
        // it.
        assertFalse(fits(fragment, false));
        ExpandTabView tabs = fragment.adapter.getExpandTabView();
        // priceFilterView is private in ExpandTabView, so it is read by reflection.
        Field field = ExpandTabView.class.getDeclaredField("priceFilterView");
        field.setAccessible(true);
        View price = (View) field.get(tabs);
        // Waits until the price checkbox carries a tag before clicking it.
        waitUntil(() -> price.findViewById(R.id.cbox_filter_price2).getTag() != null);

        // 700-1099 元/月, then 男生 (roommate 2: no woman living there) with a balcony from the other tab
        price.findViewById(R.id.cbox_filter_price2).performClick();
        waitUntil(() -> fits(fragment, false));
        assertTrue(fits(fragment, false));
        View other = tabs.getOtherFilterView();
        other.findViewById(R.id.cbox_filter_roomate2).performClick();
        other.findViewById(R.id.checkbox_balcony).performClick();
        other.findViewById(R.id.button_ok).performClick();
        // requestParams is read right after the OK click and before any reply, so it shows what
        // the two tabs sent together.
        String sent = fragment.requestParams.toString();
        assertTrue(sent, sent.contains("leastPrice=700") && sent.contains("roomMate=2") && sent.contains("allocation=1,0,0,0,0"));
        waitUntil(() -> fits(fragment, true));
        assertTrue(fits(fragment, true));
    }

    /** Every listed house has a room at 700-1099 (and, with men, no woman living there). */
    static boolean fits(MainFragment fragment, boolean men) {
        for (ListItem item : fragment.items) {
            HouseBasicInfo house = item.type == 0 ? (HouseBasicInfo) item.data : null;
            // A house fails if its price range misses 700-1099: 600-800 passes, while 1200-1500
            // fails because its least price is above 1099. With men set, any girl count above 0
            // also fails it.
            if (house != null && (Double.parseDouble(house.getLeastPrice()) > 1099
                    || Double.parseDouble(house.getMostPrice()) < 700 || men && house.getGirlNumber() > 0)) {
                return false;
            }
        }
        // An empty list never fits, so waiting on fits also waits for rows to arrive.
        return shown(fragment) > 0;
    }

    @Test
    public void aFilterWithoutHousesShowsTheEmptyState() throws Exception {
        final MainFragment fragment = open();
        waitUntil(() -> houses(fragment).size() > 0);
        HouseFilterInfo dear = new HouseFilterInfo();
        // A floor price of 50000 leaves no houses, so the list holds only the type-80 item.
        dear.floorPrice = 50000;
        fragment.filterSelectListener.onFilterSelected(dear);
        waitUntil(() -> shows(fragment, 80));
        assertEquals(0, houses(fragment).size());
        assertTrue(shows(fragment, 80));
    }

    @Test
    public void offlineTheCachedListAndTheToast() throws Exception {
        final MainFragment online = open();
        waitUntil(() -> houses(online).size() > 0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the fragment opened next run offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        final MainFragment offline = open();
        waitUntil(() -> houses(offline).size() > 0);
        // The stores were reset before this test, so the same names offline can only come from
        // what the online fragment stored earlier in it.
        assertEquals(houses(online), houses(offline));
        assertEquals(offline.getString(R.string.no_network_refresh), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pickingAnotherCityReloadsTheList() throws Exception {
        final MainFragment fragment = open();
        // Also waits for the search bar's city list, which selectCityAt reads from.
        waitUntil(() -> houses(fragment).size() > 0 && fragment.searchBar.cities != null);
        // Index 1 of the city list is city 10001, as checked below.
        fragment.searchBar.presenter.selectCityAt(1);
        // The new city's houses are recognised by their name prefixes; waiting on the first name
        // avoids reading the old city's list halfway through the switch.
        waitUntil(() -> houses(fragment).size() > 0 && houses(fragment).get(0).matches("(解放碑|大坪|观音桥|三峡广场).*"));
        assertEquals(10001, fragment.cityId);
        for (String name : houses(fragment)) {
            assertTrue(name, name.matches("(解放碑|大坪|观音桥|三峡广场).*"));
        }
    }

    @Test
    public void shortcutsBannersAndTheKeywordOpenTheirScreens() throws Exception {
        final MainFragment fragment = open();
        waitUntil(() -> fragment.adapter.getBannerNavView() != null && fragment.adapter.getBannerNavView().banners != null);
        BannerNavView nav = fragment.adapter.getBannerNavView();
        android.app.Activity host = fragment.getActivity();

        // The 204 shortcut opens HouseSearchActivity with that house type and the entire_rent
        // string as its title.
        nav.findViewById(R.id.recommendation_204).performClick();
        Intent search = shadowOf(host).getNextStartedActivity();
        assertEquals(HouseSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(204, search.getIntExtra("HOUSE_TYPE", 0));
        assertEquals(host.getString(R.string.entire_rent), search.getStringExtra("ACTIVITY_TITLE"));

        // The second home banner of the city is a house.
        nav.pager.setCurrentItem(1, false);
        // A down and an up at the same point, 50 ms apart, make a tap that the pager turns into a
        // click on the current banner.
        long now = SystemClock.uptimeMillis();
        nav.pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        nav.pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent house = shadowOf(host).getNextStartedActivity();
        assertEquals(HouseInfoActivity.class.getName(), house.getComponent().getClassName());
        // That banner's house has id 101.
        assertEquals(101, ((HouseBasicInfo) house.getSerializableExtra("house")).getHouseId());

        // Request code 1 with KEY 玉林, delivered as a keyword-screen result, makes the fragment
        // start a search with that keyword and house type -1.
        fragment.onActivityResult(1, android.app.Activity.RESULT_OK, new Intent().putExtra("KEY", "玉林"));
        Intent keyword = shadowOf(host).getNextStartedActivity();
        assertEquals("玉林", keyword.getStringExtra("KEY_WORD"));
        assertEquals(-1, keyword.getIntExtra("HOUSE_TYPE", 0));
    }
}
