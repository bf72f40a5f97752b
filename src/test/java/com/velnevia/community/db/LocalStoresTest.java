/*
 * Exercises three on-device stores through their singletons: the search history, the object cache
 * and the seen-houses database. Each getInstance keeps its instance in a static field, so @Before
 * clears that field by reflection. Without the reset, a store opened in an earlier test's data
 * directory would be reused. The tests then write through each store's public methods and read
 * back counts and order.
 */
package com.velnevia.community.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.velnevia.community.helper.SeenHouseDb;
import com.velnevia.community.models.HouseBasicInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LocalStoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetSingletons() throws Exception {
        // Each test gets a fresh data directory; the stores must open their files in it.
        for (Class<?> store : new Class<?>[]{SearchHistory.class, ObjectCache.class, SeenHouseDb.class}) {
            // Every store listed must have a static field named exactly instance; otherwise
            // getDeclaredField throws NoSuchFieldException and every test fails.
            Field field = store.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void searchHistoryKeepsTheNewestKeywords() throws Exception {
        SearchHistory history = SearchHistory.getInstance(context);
        for (String key : new String[]{"春熙路", "天府广场", "春熙路", "九眼桥"}) {
            history.add(key);
            // Sleeping between adds keeps them apart in time, so newest-first ordering does not
            // hinge on two adds landing in the same clock tick.
            Thread.sleep(5);
        }
        // Re-adding 春熙路 makes it recent again without adding it twice. The two newest are 九眼桥 and
        // the repeated keyword, and asking for ten returns only the three distinct keys.
        assertEquals(new HashSet<>(Arrays.asList("九眼桥", "春熙路")), history.getRecent(2));
        assertEquals(3, history.getRecent(10).size());
        history.clear();
        assertEquals(0, history.getRecent(10).size());
    }

    @Test
    public void objectCacheReadsBackTheCachedObject() {
        ObjectCache cache = ObjectCache.getInstance(context);
        cache.put("cities", new ArrayList<>(Arrays.asList("成都", "重庆")));
        // A second put under the same key replaces the first value.
        cache.put("cities", new ArrayList<>(Arrays.asList("北京")));
        assertEquals(Arrays.asList("北京"), cache.get("cities"));
        assertNull(cache.get("missing"));
    }

    @Test
    public void seenHousesArePagedNewestFirst() {
        SeenHouseDb db = SeenHouseDb.getInstance(context);
        // User 7 marks house 102 twice. The count of 3 shows a repeat is not stored again, and
        // user 8 sees none of these houses.
        for (int id : new int[]{101, 102, 103, 102}) {
            HouseBasicInfo house = new HouseBasicInfo();
            house.setHouseId(id);
            house.setHousingName("房源" + id);
            db.markHouseSeen(7, house);
        }
        assertEquals(3, db.countSeenHouses(7));
        assertEquals(0, db.countSeenHouses(8));

        // getSeenHouses takes a user, a page counted from 1 and a page size. Page 1 of size 2
        // holds the two newest houses, and page 2 holds the oldest, 101, on its own.
        ArrayList<HouseBasicInfo> first = db.getSeenHouses(7, 1, 2);
        HashSet<Integer> ids = new HashSet<>();
        for (HouseBasicInfo house : first) {
            ids.add(house.getHouseId());
        }
        assertEquals(new HashSet<>(Arrays.asList(103, 102)), ids);
        ArrayList<HouseBasicInfo> second = db.getSeenHouses(7, 2, 2);
        assertEquals(1, second.size());
        assertEquals("房源101", second.get(0).getHousingName());
        // A page past the end returns null, not an empty list.
        assertNull(db.getSeenHouses(7, 3, 2));
    }
}
