/*
 * Drives HouseSearchActivity under Robolectric against BackendServer, and also the two house-list
 * fragments hosted in MapHouseFragmentTest.Host. Each search test builds the screen from an intent
 * carrying city, keyword, house type and title. It then polls the main looper until rows arrive,
 * because results come back from the server asynchronously. Rows are counted by adapter view type:
 * 0 for house rows, and 80 for the single row a search without results shows. The server is
 * started once for the whole class and shared by every test.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.RegionCache;
import com.velnevia.superrecyclerview.adapter.OnLoadMoreListener;
import com.velnevia.superrecyclerview.widgets.SuperRecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class HouseSearchActivityTest {

    /**
     * Every test below needs the server answering before its first screen or fragment is built.
     */
    @BeforeClass
    public static void startServer() {
        stubs.server.BackendServer.start();
    }

    /**
     * Builds and fully starts the search screen, then waits up to 400 rounds of 50 ms (about 20
     * seconds) for either a house row or the no-result row. Ending on either kind means an empty
     * search does not spend the whole timeout. If neither appears, the activity is still returned
     * and the caller's assertions fail instead.
     */
    static HouseSearchActivity search(String keyword, int houseType, String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseSearchActivity.class)
                .putExtra("CITY_ID", 10000).putExtra("KEY_WORD", keyword)
                .putExtra("HOUSE_TYPE", houseType).putExtra("ACTIVITY_TITLE", title);
        HouseSearchActivity activity = Robolectric.buildActivity(HouseSearchActivity.class, intent).setup().get();
        for (int i = 0; i < 400 && rows(activity, 0) + rows(activity, 80) == 0; i++) {
            // The real sleep gives the server's reply time to arrive on its own thread.
            Thread.sleep(50);
            // idleFor advances the main looper clock by 50 ms and runs what the reply posted,
            // including delayed messages.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        return activity;
    }

    static int rows(HouseSearchActivity activity, int type) {
        return rows(activity.adapter, type);
    }

    /**
     * Asks every position for its view type, so rows of other types are not counted; an empty
     * adapter gives 0.
     */
    static int rows(RecyclerView.Adapter<?> adapter, int type) {
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == type) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theKeywordListsMatchingHousesWithoutFilterTabs() throws Exception {
        // House type -1 with a keyword is the plain keyword search; the filter tab bar stays GONE.
        HouseSearchActivity activity = search("玉林", -1, "搜索结果");
        assertEquals(2, rows(activity, 0));
        assertEquals(View.GONE, activity.findViewById(R.id.hfr_expand_tabview).getVisibility());
    }

    @Test
    public void aKeywordWithoutHousesShowsTheEmptyStateAndIsCounted() throws Exception {
        // Remembers how many events exist already, so the check below reads the event this search
        // adds rather than one left by an earlier test.
        int before = StatService.getEvents().size();
        HouseSearchActivity activity = search("没有这个小区", -1, "搜索结果");
        assertEquals(0, rows(activity, 0));
        assertEquals(1, rows(activity, 80));
        // Each recorded event is an array: entry 0 is the event id and entry 1 is its label, here
        // the searched keyword.
        String[] event = StatService.getEvents().get(before);
        assertEquals("SearchNoResults", event[0]);
        assertEquals("没有这个小区", event[1]);
    }

    @Test
    public void aCategoryListsItsHouseTypeWithFilterTabs() throws Exception {
        // A null keyword with house type 204 lists that category; the title comes from
        // ACTIVITY_TITLE.
        HouseSearchActivity activity = search(null, 204, "整租");
        assertEquals(4, rows(activity, 0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.hfr_expand_tabview).getVisibility());
        assertEquals("整租", activity.centerTitle.getText().toString());
        // A height above zero shows the list was laid out under the visible tab bar rather than
        // collapsed.
        assertTrue(activity.findViewById(R.id.hfr_super_recyclerview).getHeight() > 0);
        // Type 204 switches the other filter to office options: no roommate or room type.
        View other = activity.tabView.getOtherFilterView();
        assertEquals(View.GONE, other.findViewById(R.id.radiogroup_roommate).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.lyt_filter_housetype).getVisibility());
    }

    @Test
    public void theOtherFilterFindsTheRoomCountAndRoommatesItsLabelsName() throws Exception {
        HouseSearchActivity activity = search(null, 203, "合租");
        View other = activity.tabView.getOtherFilterView();
        other.findViewById(R.id.cbox_filter_htype2).performClick(); // 两室
        other.findViewById(R.id.cbox_filter_roomate3).performClick(); // 女生
        other.findViewById(R.id.button_ok).performClick();
        // Confirming the filter sends a new request; waits up to about 20 seconds until exactly
        // one house row remains.
        for (int i = 0; i < 400 && rows(activity, 0) != 1; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        // 春熙路雅居 (107) has two rooms and a man living there, 东大街花园 (108) two rooms and a woman
        assertEquals(1, rows(activity, 0));
        // Takes the first row view of the list so its title text can be read.
        View row = DiscoveryTestSupport.row(activity.recyclerView, 0);
        assertTrue(((TextView) row.findViewById(R.id.text_item_house_title)).getText().toString().startsWith("东大街花园"));
    }

    @Test
    public void aClosedSearchsFilterTabsNoLongerFollowTheCity() throws Exception {
        // A new bus, so that the city change below can reach this screen's filter views alone.
        Field bus = EventBus.class.getDeclaredField("bus");
        // The bus field is private and static, so it must be made accessible and is set with a
        // null target.
        bus.setAccessible(true);
        bus.set(null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HouseSearchActivity.class)
                .putExtra("CITY_ID", 10000).putExtra("HOUSE_TYPE", 204).putExtra("ACTIVITY_TITLE", "整租");
        ActivityController<HouseSearchActivity> screen =
                Robolectric.buildActivity(HouseSearchActivity.class, intent).setup();
        // Waits until the region cache has been filled, so the screen's filter views had their
        // regions before the screen is closed.
        MainFragmentTest.waitUntil(() -> !RegionCache.getInstance().regions.isEmpty());
        // The screen is taken through pause, stop and destroy before the city change is posted.
        screen.pause().stop().destroy();
        EventBus.getBus().post(new EventBusMessage(258, 10001));
        // The cache staying filled shows that the destroyed screen's filter views did not act on
        // the city change.
        assertFalse(RegionCache.getInstance().regions.isEmpty());
    }

    @Test
    public void theHouseListsRefreshFromTheFirstPageWithLoadMoreAgainAfterTheLast() throws Exception {
        // Any host activity will do here; each fragment is added by hand to its content view.
        MapHouseFragmentTest.Host host = Robolectric.buildActivity(MapHouseFragmentTest.Host.class).setup().get();
        // The city's 14 houses, two pages of ten, in each of the two house-list fragments.
        for (Fragment fragment : new Fragment[]{new HouseFragment(), new HouseListFragment()}) {
            // commitNow attaches the fragment synchronously, so getView is ready on the next line.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            SuperRecyclerView list = (SuperRecyclerView) fragment.getView().findViewById(R.id.list);
            // The adapter belongs to the inner RecyclerView that SuperRecyclerView keeps inside
            // its swipe-to-refresh layout, under the same id R.id.list.
            RecyclerView.Adapter<?> adapter = ((RecyclerView) list.getSwipeToRefresh().findViewById(R.id.list)).getAdapter();
            // Page one gives 10 rows; onLoadMore then appends the second page, 10 + 4 = 14.
            DiscoveryTestSupport.waitFor(() -> rows(adapter, 0) == 10);
            ((OnLoadMoreListener) fragment).onLoadMore(0);
            DiscoveryTestSupport.waitFor(() -> rows(adapter, 0) == 14);
            ((SwipeRefreshLayout.OnRefreshListener) fragment).onRefresh();
            // Waits for the count to leave 14 and then requires exactly 10, so a refresh that
            // appended instead of restarting would fail.
            DiscoveryTestSupport.waitFor(() -> rows(adapter, 0) != 14);
            assertEquals(10, rows(adapter, 0));
            // After the refresh, the list again holds one row of view type 2015063009.
            assertEquals(1, rows(adapter, 2015063009));
        }
    }

    @Test
    public void aFailedRefreshOfTheHouseListStopsItsSpinner() throws Exception {
        MapHouseFragmentTest.Host host = Robolectric.buildActivity(MapHouseFragmentTest.Host.class).setup().get();
        HouseFragment fragment = new HouseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SwipeRefreshLayout spinner = fragment.recyclerView.getSwipeToRefresh();
        RecyclerView.Adapter<?> adapter = ((RecyclerView) spinner.findViewById(R.id.list)).getAdapter();
        DiscoveryTestSupport.waitFor(() -> rows(adapter, 0) == 10);
        // A list address the backend does not serve answers 404.
        fragment.requestUrl = stubs.server.BackendServer.BASE + "/uoko/api/no-such-list";
        // The spinner is switched on by hand, so the final check can only pass if the failure path
        // switches it off.
        spinner.setRefreshing(true);
        fragment.onRefresh();
        // The toast marks that the failed reply was handled; only after it appears is the spinner
        // state read.
        DiscoveryTestSupport.waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertFalse(spinner.isRefreshing());
    }
}
