/*
 * Checks the map screen that shows a house, the nearby places of a chosen category and navigation
 * to the house. Location fixes are fed in through LocationClient.setLocation. Each test first
 * clears ToastUtils' static toast and places the device at 30.66, 104.07. open() starts the
 * activity with the house's coordinates and name, placeMarkers collects every titled marker, and
 * pick taps a category chip and idles until the markers or the toast count change. The last test
 * shows that a fix delivered while the activity is being destroyed does not replace the location
 * it already has.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.velnevia.community.MainLooper;
import com.velnevia.community.R;
import com.velnevia.community.widget.ToastUtils;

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

@RunWith(RobolectricTestRunner.class)
public class BaiduMapActivityTest {

    @BeforeClass
    public static void startServer() {
        stubs.server.BackendServer.start();
    }

    @Before
    public void deviceInChengdu() throws Exception {
        // The toast holder outlives a test's application.
        Field toast = ToastUtils.class.getDeclaredField("toast");
        // The field is read by reflection because it is not accessible here. Passing null as the
        // target works only because the field is static.
        toast.setAccessible(true);
        toast.set(null, null);
        BDLocation here = new BDLocation();
        here.setLatitude(30.66);
        here.setLongitude(104.07);
        // Fixes report this point until a test sets another, as the last test does with 31.2,
        // 104.5.
        LocationClient.setLocation(here);
    }

    /** 红牌楼新城 (house 101 of the backend's data). */
    static BaiduMapActivity open() {
        // These coordinates are where the map centres and the destination that both navigation
        // URIs carry.
        Intent intent = new Intent()
                .putExtra("lat", 30.7038).putExtra("lng", 104.1172)
                .putExtra("name", "红牌楼新城").putExtra("title", "红牌楼新城");
        return Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
    }

    static List<String> placeMarkers(BaiduMapActivity activity) {
        List<String> names = new ArrayList<>();
        // These bounds span every latitude and longitude, so getMarkersInBounds returns all
        // markers wherever the camera is.
        LatLngBounds world = new LatLngBounds.Builder().include(new LatLng(-90, -180)).include(new LatLng(90, 180)).build();
        for (Marker marker : activity.baiduMap.getMarkersInBounds(world)) {
            // Untitled markers are left out. The list keeps the map's order, which the tests
            // compare exactly.
            if (marker.getTitle() != null) {
                names.add(marker.getTitle());
            }
        }
        return names;
    }

    /** Taps the category chip at the index of R.array.map_nearbys and waits for its places or a toast. */
    static void pick(BaiduMapActivity activity, int category) throws InterruptedException {
        // The toast count and marker list are snapshotted so the wait can tell new results from
        // old ones. A category with no places may only add a toast, for example when the previous
        // list was already empty.
        int toasts = ShadowToast.shownToastCount();
        List<String> before = placeMarkers(activity);
        // The chips sit two levels down inside nearbyPanel, at the first child of its first child.
        // Changing that layout breaks this lookup.
        ViewGroup chips = (ViewGroup) ((ViewGroup) activity.nearbyPanel.getChildAt(0)).getChildAt(0);
        chips.getChildAt(category).performClick();
        // The result of idleUntil is not checked here; the callers' assertions catch a timeout.
        MainLooper.idleUntil(() -> !placeMarkers(activity).equals(before) || ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void showsTheHouseAndTheNearbyPlacesOfEachCategory() throws Exception {
        BaiduMapActivity activity = open();
        assertEquals("红牌楼新城", activity.centerTitle.getText().toString());
        assertEquals(30.7038, activity.baiduMap.getMapStatus().target.latitude, 1e-6);
        assertEquals(104.1172, activity.baiduMap.getMapStatus().target.longitude, 1e-6);
        // Before any category is picked, the visible area holds exactly one marker.
        assertEquals(1, activity.baiduMap.getMarkersInBounds(activity.baiduMap.getMapStatus().bound).size());

        // Places of the category within 1 km of the house
        pick(activity, 1);
        // The expected names are compared in order, as placeMarkers returns them.
        assertEquals(List.of("地铁3号线红牌楼站", "地铁2号线春熙路站"), placeMarkers(activity));
        pick(activity, 3);
        assertEquals(List.of("红牌楼永辉超市", "春熙路家乐福"), placeMarkers(activity));
        // None: the markers go and the app's toast shows
        pick(activity, 5);
        // Picking an empty category clears the previous category's markers as well as showing the
        // toast.
        assertEquals(List.of(), placeMarkers(activity));
        assertEquals(activity.getString(R.string.no_search_results), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navigateStartsTheMapAppWithTheHouseAsDestination() throws Exception {
        BaiduMapActivity activity = open();
        // No map app on this device: no navigate button
        assertEquals(View.GONE, activity.rightButton.getVisibility());

        // With Baidu Map installed, the next fix shows the button
        activity.navAppIndex = 0;
        // Starting the client delivers a fix, and handling that fix shows the button now that
        // navAppIndex names an app. Index 0 leads to the com.baidu.BaiduMap package and index 1 to
        // com.autonavi.minimap, as the intents below assert.
        activity.locationClient.start();
        MainLooper.idleUntil(() -> activity.rightButton.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.text_nav), activity.rightButton.getText().toString());
        activity.rightButton.performClick();
        Intent baidu = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", baidu.getPackage());
        // The origin is the fix from setup (30.66, 104.07) and the destination is the intent's
        // coordinates and name.
        assertEquals("bdapp://map/direction?origin=latlng:30.66,104.07|name:我的位置|"
                + "&destination=latlng:30.7038,104.1172|name:红牌楼新城&region=成都&mode=driving", baidu.getDataString());

        activity.navAppIndex = 1;
        activity.rightButton.performClick();
        Intent amap = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertEquals("androidamap://navi?sourceApplication=DemoApp&poiname=红牌楼新城&lat=30.7038&lon=104.1172&dev=1&style=2",
                amap.getDataString());

        // The left icon finishes the activity.
        activity.leftIcon.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anInstalledBaiduMapIsFoundAndOffersNavigation() throws Exception {
        ResolveInfo baidu = new ResolveInfo();
        baidu.activityInfo = new ActivityInfo();
        baidu.activityInfo.packageName = "com.baidu.BaiduMap";
        baidu.activityInfo.name = "com.baidu.BaiduMap.Main";
        // A launcher entry for the Baidu Map package lets the activity's package query find it.
        // The activity then picks index 0 and shows the button on its own, without the test
        // setting navAppIndex.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.baidu.BaiduMap"), baidu);
        BaiduMapActivity activity = open();
        MainLooper.idleUntil(() -> activity.rightButton.getVisibility() == View.VISIBLE);
        assertEquals(0, activity.navAppIndex);
        assertEquals(View.VISIBLE, activity.rightButton.getVisibility());
    }

    @Test
    public void aFixDueAsTheMapIsLeftDoesNotReachIt() {
        ActivityController<BaiduMapActivity> map = Robolectric.buildActivity(BaiduMapActivity.class,
                new Intent().putExtra("lat", 30.7038).putExtra("lng", 104.1172)).setup();
        // Idling delivers the setup fix, so location holds 30.66 before the second fix is queued.
        shadowOf(Looper.getMainLooper()).idle();
        BDLocation away = new BDLocation();
        away.setLatitude(31.2);
        away.setLongitude(104.5);
        // The new fix is queued and the client started, then the activity is paused, stopped and
        // destroyed before the looper runs. If the 31.2 fix arrived after that, the assertion
        // below would fail.
        LocationClient.setLocation(away);
        map.get().locationClient.start();
        map.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30.66, map.get().location.getLatitude(), 1e-6);
    }
}
