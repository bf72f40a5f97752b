/*
 * Drives MapHouseFragment inside a bare FragmentActivity host, against a backend stub server that
 * is started once for the class. Each test calls open(), moves or taps the map with touch(), and
 * waits for the loads to answer with settle(). It then reads the marker labels back through
 * reflection in markers(). Before each test the prefs holder, the toast holder and the device
 * location are reset, so the map starts in the default city with no fix. Separate tests cover the
 * house list dialog of a marker and its paging, locating, keyword search and the city picker.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.velnevia.community.MainLooper;
import com.velnevia.community.R;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.Community;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.ui.contract.FragmentEventListener;
import com.velnevia.community.widget.ToastUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class MapHouseFragmentTest {

    /** Stands in for MainActivity (step 15): hosts the map and records the search bar's toggles. */
    public static class Host extends FragmentActivity implements FragmentEventListener {
        /**
         * Each event adds two entries to this flat list, its id and then its eventType, so one
         * toggle gives a list of two.
         */
        final List<Integer> toggles = new ArrayList<>();

        @Override
        public void onFragmentEvent(int id, int eventType) {
            toggles.add(id);
            toggles.add(eventType);
        }
    }

    /**
     * These bounds take in every latitude and longitude, so getMarkersInBounds(WORLD) returns
     * every marker on the map whatever the current view is.
     */
    static final LatLngBounds WORLD = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();

    Host host;
    MapHouseFragment fragment;

    @BeforeClass
    public static void startServer() {
        stubs.server.BackendServer.start();
    }

    @Before
    public void defaultCity() throws Exception {
        // The prefs and toast holders outlive a test's application; each test starts in the default city.
        for (Field f : new Field[]{SharedPrefs.class.getDeclaredField("instance"), ToastUtils.class.getDeclaredField("toast")}) {
            // Setting the static fields to null makes SharedPrefs and ToastUtils build new
            // instances for the current application the next time they are used.
            f.setAccessible(true);
            f.set(null, null);
        }
        // Tests that need a device position set one before open().
        LocationClient.setLocation(null);
    }

    void open() throws InterruptedException {
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = new MapHouseFragment();
        // commitNow attaches the fragment synchronously, so its views, including progressView,
        // exist before settle() reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
    }

    /** Runs the main looper until the map's loads have answered (the answers of one move come together). */
    void settle() throws InterruptedException {
        // First waits for the progress indicator to hide, which marks that the current load has
        // answered.
        MainLooper.idleUntil(() -> fragment.progressView.getVisibility() != View.VISIBLE);
        long end = System.currentTimeMillis() + 500;
        // Then idles for another 500 ms of wall time, so answers that belong to the same move and
        // arrive a little later are handled too.
        MainLooper.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Community code → the marker's label, for the markers on the map. */
    TreeMap<String, String> markers() throws Exception {
        // The marker's label is reached by reflection: the marker's icon, then the view the icon
        // holds, which is read as a TextView.
        Field icon = Marker.class.getDeclaredField("icon");
        Field view = icon.getType().getDeclaredField("view");
        icon.setAccessible(true);
        view.setAccessible(true);
        TreeMap<String, String> labels = new TreeMap<>();
        for (Marker marker : fragment.baiduMap.getMarkersInBounds(WORLD)) {
            Community community = (Community) marker.getExtraInfo().getSerializable("markbinfo");
            // Every call checks each marker's label against the room count of its community, so
            // any mislabelled marker fails every assertion that uses markers().
            assertEquals(String.valueOf(community.getRoomCount()), ((TextView) view.get(icon.get(marker))).getText().toString());
            // The labels are keyed by community id in a TreeMap, so keySet() comes out sorted and
            // list comparisons such as List.of("C005") are stable.
            labels.put(community.getId(), ((TextView) view.get(icon.get(marker))).getText().toString());
        }
        return labels;
    }

    void touch(float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // Sends a down at the start point and an up at the end point 100 ms later, with no move
        // events between them; the tests rely on different points panning the map and equal points
        // tapping it.
        fragment.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        fragment.mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void showsTheCommunitiesOfTheVisibleBoxAndReloadsWhenMoved() throws Exception {
        open();
        MapStatus status = fragment.baiduMap.getMapStatus();
        // With no fix, the map opens on the default city: centre latitude 30.657 at zoom 12.
        assertEquals(30.657, status.target.latitude, 1e-6);
        assertEquals(12, status.zoom, 0);
        assertTrue(markers().containsKey("C002"));
        assertEquals("3", markers().get("C002"));

        // A drag to the north-east: the markers are the communities of the new view
        touch(100, 100, 0, 300);
        settle();
        assertTrue(fragment.baiduMap.getMapStatus().target.latitude > 30.7);
        // The number of markers on the whole map equals the number in the visible bound, so
        // markers outside the new view were removed and not left behind.
        assertEquals(fragment.baiduMap.getMarkersInBounds(fragment.baiduMap.getMapStatus().bound).size(), markers().size());
        assertTrue(markers().containsKey("C008"));
        // C005 lies to the south-west, so it has to drop out after this move.
        assertTrue(!markers().containsKey("C005"));

        // The search bar's toggle asks the host for the home page
        fragment.searchBar.findViewById(R.id.sbar_model).performClick();
        assertEquals(List.of(81, R.string.text_searchbar_back), host.toggles);
    }

    @Test
    public void anEmptyBoxShowsTheToast() throws Exception {
        open();
        // Three identical drags carry the view far enough to leave every community; settle() runs
        // once, after all three.
        for (int i = 0; i < 3; i++) {
            touch(0, 0, 300, 400);
        }
        settle();
        assertEquals(host.getString(R.string.nohouse_in_thisrange), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMarkerListsItsCommunitysHousesAndARowOpensTheHouse() throws Exception {
        open();
        Marker dongdajie = null;
        for (Marker marker : fragment.baiduMap.getMarkersInBounds(WORLD)) {
            // If no marker has id C005, dongdajie stays null and the projection below throws.
            if (((Community) marker.getExtraInfo().getSerializable("markbinfo")).getId().equals("C005")) dongdajie = marker;
        }
        // The marker's position is projected to screen pixels, and a touch with equal start and
        // end points taps it there.
        Point p = fragment.baiduMap.getProjection().toScreenLocation(dongdajie.getPosition());
        touch(p.x, p.y, p.x, p.y);
        // The tap shows a dialog, and the first child of that dialog's content is the
        // MapHouseListView.
        MapHouseListView list = (MapHouseListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // The rows load asynchronously, so the test waits until both houses are present.
        MainLooper.idleUntil(() -> houses(list).size() == 2);
        assertEquals(List.of("东大街花园 6栋1单元1201", "东大街花园 6栋3单元2003"), houses(list));

        RecyclerView rows = (RecyclerView) list.recyclerView.findViewById(R.id.list);
        // The RecyclerView creates child rows only during layout, so it is measured and laid out
        // at 1080×1920 before the first row is clicked.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.layout_item_house).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.velnevia.community.ui.HouseInfoActivity", started.getComponent().getClassName());
        // The house opened is the first row's data, passed in the intent's "house" extra.
        assertEquals(list.houseItems.get(0).data, started.getSerializableExtra("house"));
    }

    /** The rows' houses, in list order. */
    static List<String> houses(MapHouseListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.houseItems.size(); i++) {
            // Rows whose data is null, such as the load-more row, are skipped, so only houses are
            // listed.
            if (list.houseItems.get(i).data != null) names.add(((HouseBasicInfo) list.houseItems.get(i).data).getHousingName());
        }
        return names;
    }

    @Test
    public void theRoomListLoadsTheNextPageOnLoadMore() throws Exception {
        // The list view is built by itself in a plain Activity, with no fragment or map.
        MapHouseListView list = new MapHouseListView(Robolectric.buildActivity(Activity.class).setup().get());
        // A page size of 1 splits C005's two houses into two pages: pageCount becomes 2 and each
        // page brings one house.
        list.pageSize = 1;
        list.setCommunityCode("C005");
        MainLooper.idleUntil(() -> list.pageCount == 2);
        assertEquals(List.of("东大街花园 6栋1单元1201"), houses(list));
        list.onLoadMore(1);
        // pageIndex reaching 2 marks that the second page has been appended.
        MainLooper.idleUntil(() -> list.pageIndex == 2);
        assertEquals(List.of("东大街花园 6栋1单元1201", "东大街花园 6栋3单元2003"), houses(list));
        // Once the last page is in, houseItems holds exactly the two houses and no extra row.
        assertEquals(2, list.houseItems.size());

        // A pull to refresh starts again from the first page: its house and the load-more row
        list.onRefresh();
        MainLooper.idleUntil(() -> list.pageIndex == 1);
        assertEquals(1, list.pageIndex);
        assertEquals(2, list.adapter.getItemCount());
    }

    @Test
    public void locateCentresOnTheDeviceAndReloadsAroundIt() throws Exception {
        BDLocation here = new BDLocation();
        here.setLatitude(30.7038);
        here.setLongitude(104.1172);
        // The fix is installed before open(), so it is already there when the fragment asks for
        // its first location.
        LocationClient.setLocation(here);
        open();
        // The first fix centres the map on the device
        assertEquals(30.7038, fragment.baiduMap.getMapStatus().target.latitude, 1e-6);

        // Away to 东大街 in the south-west
        touch(0, 400, 189, 40);
        settle();
        // After this drag, C005 is the only community in view.
        assertEquals(List.of("C005"), new ArrayList<>(markers().keySet()));
        fragment.locateButton.performClick();
        settle();
        assertEquals(30.7038, fragment.baiduMap.getMapStatus().target.latitude, 1e-6);
        assertEquals(104.1172, fragment.baiduMap.getMapStatus().target.longitude, 1e-6);
        // Locating recentres exactly on the fix at zoom 16, closer than the opening zoom of 12.
        assertEquals(16, fragment.baiduMap.getMapStatus().zoom, 0);
        assertTrue(markers().containsKey("C001"));
    }

    @Test
    public void aFixDueAsTheMapIsDestroyedDoesNotReachIt() throws Exception {
        open();
        BDLocation away = new BDLocation();
        away.setLatitude(31.2);
        away.setLongitude(104.5);
        LocationClient.setLocation(away);
        // The client is started with a fix waiting, and the fragment is removed synchronously
        // before the looper runs.
        fragment.locationClient.start();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Idling afterwards delivers whatever was queued, and the removed fragment's location has
        // to stay null.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.location);
    }

    void searchFor(String keyword) {
        fragment.searchBar.findViewById(R.id.sbar_input).performClick();
        // A click on the input starts KeywordEnterActivity; its intent is captured instead of
        // being launched.
        Intent entry = shadowOf(host).getNextStartedActivity();
        assertEquals(KeywordEnterActivity.class.getName(), entry.getComponent().getClassName());
        // The keyword is fed back under "KEY" with RESULT_OK, as if keyword entry had returned it.
        shadowOf(host).receiveResult(entry, Activity.RESULT_OK, new Intent().putExtra("KEY", keyword));
    }

    @Test
    public void aKeywordMovesToThePlaceAndReloadsAroundItElseShowsNoResults() throws Exception {
        open();
        searchFor("春熙路家乐福");
        // The zoom reaching 16 marks that the map has moved to the place found; settle() then
        // waits for the loads around it.
        MainLooper.idleUntil(() -> fragment.baiduMap.getMapStatus().zoom == 16);
        settle();
        assertEquals(30.7004, fragment.baiduMap.getMapStatus().target.latitude, 1e-6);
        assertEquals(104.1265, fragment.baiduMap.getMapStatus().target.longitude, 1e-6);
        assertTrue(markers().containsKey("C004"));

        searchFor("火星基地");
        MainLooper.idleUntil(() -> host.getString(R.string.no_search_results).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(host.getString(R.string.no_search_results), ShadowToast.getTextOfLatestToast());
        // A keyword with no results only shows the toast: the centre stays at the place of the
        // previous search.
        assertEquals(30.7004, fragment.baiduMap.getMapStatus().target.latitude, 1e-6);
    }

    @Test
    public void pickingACityRecentresOnItAndShowsItsCommunities() throws Exception {
        open();
        fragment.searchBar.findViewById(R.id.sbar_city).performClick();
        // As in SearchBarTest, the picker wheel in the sheet's second child is set to 1 and the
        // third child of its first child confirms the choice.
        ViewGroup sheet = (ViewGroup) fragment.searchBar.cityPicker.getContentView();
        ((NumberPicker) ((ViewGroup) sheet.getChildAt(1)).getChildAt(0)).setValue(1);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(2).performClick();
        settle();
        assertEquals(29.563, fragment.baiduMap.getMapStatus().target.latitude, 1e-6);
        assertEquals(106.5516, fragment.baiduMap.getMapStatus().target.longitude, 1e-6);
        assertTrue(markers().containsKey("C103"));
        // Every marker id starts with C1, so no community of the previous city is left on the map.
        assertTrue(markers().keySet().stream().allMatch(code -> code.startsWith("C1")));
    }
}
