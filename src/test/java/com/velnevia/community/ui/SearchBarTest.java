/*
 * Tests SearchBar by itself in a plain Activity, with a Recorder that logs listener callbacks and
 * event bus messages in the order they arrive. Before each test, and after it, the SharedPrefs
 * holder is dropped. The bar is then built, given its listener, and the main looper is idled until
 * the city list has loaded. The tests cover picking a city, showing a city stored elsewhere, and
 * the keyword, clear and mode controls.
 */
package com.velnevia.community.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.City;
import com.velnevia.community.ui.contract.CityPickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {

    public static class Recorder implements CityPickListener {
        /**
         * The entries are of mixed types: an Integer for a mode click, the city name for a pick,
         * "search:" plus the city name for a search, and "tag=data" for a bus message.
         */
        final List<Object> calls = new ArrayList<>();

        @Override
        public void onModeClicked(int index) {
            calls.add(index);
        }

        @Override
        public void onCitySelected(City city) {
            calls.add(city.getName());
        }

        @Override
        public void onSearch(String cityName) {
            calls.add("search:" + cityName);
        }

        /**
         * Otto delivers EventBusMessage posts to this method only while the recorder is registered
         * with the bus.
         */
        @Subscribe
        public void event(EventBusMessage message) {
            calls.add(message.getTag() + "=" + message.getData());
        }
    }

    Activity activity;
    SearchBar bar;
    Recorder recorder = new Recorder();

    @BeforeClass
    public static void startServer() {
        stubs.server.BackendServer.start();
    }

    @Before
    @After
    public void dropPrefs() throws Exception {
        // The prefs holder outlives a test's application; each test, and each later test class,
        // starts from the default city.
        java.lang.reflect.Field instance = SharedPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void showBar() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new SearchBar(activity, null);
        activity.setContentView(bar);
        bar.setSearchBarListener(recorder);
        // Polls up to 400 times at 50 ms each, about 20 s, and idles the main looper each round so
        // the loaded list can be delivered. The loop stops as soon as bar.cities is set.
        for (int i = 0; i < 400 && bar.cities == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pickingACitySavesItAndTellsTheHomeTab() {
        // The recorder is registered only around the pick, so the only bus message it logs is the
        // one the pick posts.
        EventBus.getBus().register(recorder);
        assertEquals("成都", ((TextView) bar.findViewById(R.id.sbar_city)).getText().toString());
        bar.findViewById(R.id.sbar_city).performClick();
        assertTrue(bar.cityPicker.isShowing());
        // The sheet's second child holds the NumberPicker, which is set to 1. The third child of
        // its first child confirms the choice.
        ViewGroup sheet = (ViewGroup) bar.cityPicker.getContentView();
        ((NumberPicker) ((ViewGroup) sheet.getChildAt(1)).getChildAt(0)).setValue(1);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(2).performClick();
        EventBus.getBus().unregister(recorder);

        // 10000 is only the default passed to getInt. After the pick, the stored id is 10001.
        assertEquals(10001, SharedPrefs.getInstance(activity).getInt(R.string.shared_city_id, 10000));
        assertEquals("重庆", ((TextView) bar.findViewById(R.id.sbar_city)).getText().toString());
        // The listener's onCitySelected is logged before the bus message for the same pick.
        assertEquals(List.of("重庆", "258=10001"), recorder.calls);
    }

    @Test
    public void aCityChangedElsewhereIsShownOnUpdate() {
        // The stored id is changed directly in prefs. refreshCity() looks it up in the loaded
        // list, shows 西安 for 10002 and reports it to the listener.
        SharedPrefs.getInstance(activity).putInt(R.string.shared_city_id, 10002);
        bar.refreshCity();
        assertEquals("西安", ((TextView) bar.findViewById(R.id.sbar_city)).getText().toString());
        assertEquals(List.of("西安"), recorder.calls);

        // A city the loaded list lacks leaves the shown city as it is.
        SharedPrefs.getInstance(activity).putInt(R.string.shared_city_id, 10009);
        bar.refreshCity();
        assertEquals("西安", ((TextView) bar.findViewById(R.id.sbar_city)).getText().toString());
    }

    @Test
    public void searchOpensKeywordEntryAndTheToggleAsksForTheMap() {
        bar.setKeyWords("玉林");
        // Setting keywords shows the clear button. Clicking it empties the keywords and hides the
        // button again.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.sbar_clear).getVisibility());
        bar.findViewById(R.id.sbar_clear).performClick();
        assertEquals("", bar.getKeywords());
        assertEquals(View.GONE, bar.findViewById(R.id.sbar_clear).getVisibility());

        // Text set while focused, followed by a loss of focus, still leaves the clear button
        // hidden.
        bar.setFocus(true);
        bar.setKeyWords("玉林");
        bar.setFocus(false);
        assertEquals(View.GONE, bar.findViewById(R.id.sbar_clear).getVisibility());
        // The input click reports onSearch with "玉林", and the mode toggle reports
        // R.string.text_searchbar_map, in that order.
        bar.findViewById(R.id.sbar_input).performClick();
        bar.findViewById(R.id.sbar_model).performClick();
        assertEquals(List.of("search:玉林", R.string.text_searchbar_map), recorder.calls);
    }
}
