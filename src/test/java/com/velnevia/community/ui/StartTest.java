/*
 * Walks the start flow from SplashActivity through GuideActivity to MainActivity, then the tab and
 * map switching inside MainActivity, against the stub server. Before each test the PreferenceStore
 * and SharedPrefs holders are dropped and PreferenceStore is initialised again, so each test
 * starts as a fresh install. Every activity built through open() goes into the shared opened list.
 * closeOpened() destroys them all, both after each test here and from MyCenterFragmentTest after
 * openTab. Helper methods read the home list's house names and fetch the expected names from the
 * backend.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.velnevia.community.MainLooper;
import com.velnevia.community.PreferenceStore;
import com.velnevia.community.R;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.superrecyclerview.model.ListItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.Backend;
import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void freshStores() throws Exception {
        // The holders outlive a test's application: each test starts as a fresh install.
        for (Class<?> c : new Class<?>[]{PreferenceStore.class, SharedPrefs.class}) {
            java.lang.reflect.Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // init must run after the reset, because the tests call PreferenceStore.getInstance()
        // directly.
        PreferenceStore.init(RuntimeEnvironment.getApplication());
    }

    /**
     * The list is static and shared with other test classes; only closeOpened() empties it.
     */
    static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is kept so the activity can later be taken through pause, stop and
        // destroy.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** Closes what a test opened: its fragments leave the event bus, its windows go. */
    @After
    public void close() {
        closeOpened();
    }

    static void closeOpened() {
        for (ActivityController<? extends Activity> controller : opened) {
            // Each activity is taken down in lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    static Intent nextStarted(Class<? extends Activity> expected) {
        // Each call takes the next intent from the application's queue of started activities, so
        // calls must follow the order in which activities were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static MainActivity splashTo(Class<? extends Activity> first) {
        SplashActivity splash = open(SplashActivity.class, null);
        // Idling two seconds of looper time lets the splash's delayed start run, after which the
        // splash is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        Intent intent = nextStarted(first);
        // On the guide, login and register start their screens without finishing the guide. Skip
        // finishes it and starts MainActivity, whose intent then replaces the splash's.
        if (first == GuideActivity.class) {
            GuideActivity guide = open(GuideActivity.class, intent);
            guide.findViewById(R.id.bnt_login).performClick();
            nextStarted(LoginActivity.class);
            guide.findViewById(R.id.bnt_register).performClick();
            nextStarted(RegisterActivity.class);
            assertFalse(guide.isFinishing());
            guide.findViewById(R.id.bnt_skip).performClick();
            assertTrue(guide.isFinishing());
            intent = nextStarted(MainActivity.class);
        }
        return open(MainActivity.class, intent);
    }

    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        // Returns null when no fragment of the given type has been added.
        return null;
    }

    /** The app's tab as its users reach it: MainActivity opened, then its tab button tapped. */
    static <T extends Fragment> T openTab(int tabButton, Class<T> type) {
        // Opens a new MainActivity on each call, recorded in opened, so the caller must close it
        // with closeOpened().
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(tabButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return tab(main, type);
    }

    static List<String> houseNames(MainFragment home) {
        List<String> names = new ArrayList<>();
        for (ListItem item : home.items) {
            if (item.data instanceof HouseBasicInfo) names.add(((HouseBasicInfo) item.data).getHousingName());
        }
        return names;
    }

    static List<String> newHouses(int cityId) throws Exception {
        // Asks the stub directly for the five newest houses of the city, which are the names the
        // home list is expected to show, in order.
        JSONArray houses = new JSONObject(Backend.get("/uoko/api/house/new?count=5&cityId=" + cityId))
                .getJSONObject("data").getJSONArray("content");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < houses.length(); i++) names.add(houses.getJSONObject(i).getString("housingName"));
        return names;
    }

    @Test
    public void firstStartShowsTheGuideAndSkipOpensMainWithTheHomeHouses() throws Exception {
        MainActivity main = splashTo(GuideActivity.class);
        MainFragment home = tab(main, MainFragment.class);
        MainLooper.idleUntil(() -> !houseNames(home).isEmpty());
        assertEquals(newHouses(10000), houseNames(home));
        // Finishing the guide marks it as shown for "v1.0.0".
        assertTrue(PreferenceStore.getInstance().isGuideShown("v1.0.0"));
    }

    @Test
    public void aLaterStartGoesStraightToMain() {
        // With the guide marked as shown, the splash goes straight to MainActivity.
        PreferenceStore.getInstance().setGuideShown("v1.0.0", true);
        MainActivity main = splashTo(MainActivity.class);
        assertTrue(tab(main, MainFragment.class).isVisible());
    }

    @Test
    public void tabsAndTheMapSwitchAndKeepTheirState() throws Exception {
        PreferenceStore.getInstance().setGuideShown("v1.0.0", true);
        MainActivity main = splashTo(MainActivity.class);
        MainFragment home = tab(main, MainFragment.class);
        MainLooper.idleUntil(() -> !houseNames(home).isEmpty());
        // The home items are copied here so that, after the tabs switch, the test can check they
        // are unchanged.
        List<ListItem> shown = new ArrayList<>(home.items);

        main.findViewById(R.id.radio_tab_udiscovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        UDiscoveryFragment discovery = tab(main, UDiscoveryFragment.class);
        assertTrue(discovery.isVisible() && home.isHidden());
        // The discovery pager is moved to page 2 so the test can later check that the same
        // fragment instance kept it.
        discovery.pager.setCurrentItem(2);

        main.findViewById(R.id.radio_tab_user).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab(main, MyCenterFragment.class).isVisible() && discovery.isHidden());

        main.findViewById(R.id.radio_tab_udiscovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(discovery, tab(main, UDiscoveryFragment.class));
        assertEquals(2, discovery.pager.getCurrentItem());

        main.findViewById(R.id.radio_tab_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible() && discovery.isHidden());
        assertEquals(shown, home.items);
        // the search bar's map button shows the map in place of home; back returns
        home.searchBar.findViewById(R.id.sbar_model).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MapHouseFragment map = tab(main, MapHouseFragment.class);
        assertTrue(map.isVisible() && home.isHidden());
        // The back key is sent to MainActivity while the map is showing, and it brings home back.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isVisible() && map.isHidden());

        // Exactly three tab fragments exist after all the switching, so each tab was reused and
        // not added again.
        int homes = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment || f instanceof UDiscoveryFragment || f instanceof MyCenterFragment) homes++;
        }
        assertEquals(3, homes);
    }

    /** The shown dialog offering 重庆. */
    static MaterialDialog citySwitch() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Picks a visible MaterialDialog whose content text mentions 重庆, and skips
            // UpdateDialog.
            if (d.isShowing() && d instanceof MaterialDialog && !(d instanceof UpdateDialog)
                    && ((TextView) d.findViewById(R.id.content)).getText().toString().contains("重庆")) {
                return (MaterialDialog) d;
            }
        }
        return null;
    }

    @Test
    public void aLocatedCityOtherThanTheStoredOneIsOfferedAndAcceptingReloadsForIt() throws Exception {
        PreferenceStore.getInstance().setGuideShown("v1.0.0", true);
        Location chongqing = new Location(LocationManager.NETWORK_PROVIDER);
        chongqing.setLatitude(29.56);
        chongqing.setLongitude(106.55);
        // The last known network location is set near 重庆 before the splash, while the stored city
        // is still the default 10000.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, chongqing);
        MainActivity main = splashTo(MainActivity.class);
        MainFragment home = tab(main, MainFragment.class);
        MainLooper.idleUntil(() -> citySwitch() != null && !houseNames(home).isEmpty());
        // While the offer is showing, home still lists the houses of the stored city, 10000.
        assertEquals(newHouses(10000), houseNames(home));

        MaterialDialog dialog = citySwitch();
        assertTrue(dialog.isShowing());
        // Accepting stores 10001, home reloads with 重庆's newest houses, and the dialog is
        // dismissed.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(10001, SharedPrefs.getInstance(main).getInt(R.string.shared_city_id, 10000));
        List<String> chongqingHouses = newHouses(10001);
        MainLooper.idleUntil(() -> houseNames(home).equals(chongqingHouses));
        assertEquals(chongqingHouses, houseNames(home));
        assertFalse(dialog.isShowing());
    }
}
