/*
 * Runs EnvironmentUtil.init against the stub backend and checks that it fills the city store and
 * caches the coupon categories. The singleton stores are reset by reflection before each test. The
 * City table in uoko.db is emptied and the cached categories are cleared first, so any values
 * found can only come from init. The work completes asynchronously, so the test waits on the main
 * looper until both results are present.
 */
package com.velnevia.community.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velnevia.community.MainLooper;
import com.velnevia.community.db.CityStore;
import com.velnevia.community.db.ObjectCache;
import com.velnevia.community.models.City;
import com.velnevia.community.models.web.CouponCategoryResult;

import info.zenrovik.orm.SimpleOrmSQLiteHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentUtilTest {

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void freshStores() throws Exception {
        // Stores are singletons; each test runs on a new data directory.
        for (Class<?> store : new Class<?>[]{CityStore.class, ObjectCache.class}) {
            Field field = store.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    @Test
    public void startStoresTheCityListAndCachesTheCouponCategories() throws Exception {
        // The bundled uoko.db holds the same cities: empty the table so the list must arrive.
        Context context = RuntimeEnvironment.getApplication();
        CityStore store = CityStore.getInstance(context);
        ObjectCache cache = ObjectCache.getInstance(context);
        // A second helper on the same database file and version clears the City table that the
        // store reads.
        new SimpleOrmSQLiteHelper(context, "uoko.db", 1, City.class).clear(City.class);
        cache.put("COUPON_CATEGORIES", null);
        EnvironmentUtil.init(context);
        // The wait covers the city and the cache entry together, since either may arrive first.
        MainLooper.idleUntil(() -> store.findByName("西安") != null && cache.get("COUPON_CATEGORIES") != null);

        City chengdu = store.findByField("CityId", "10000");
        assertEquals("成都", chengdu.getName());
        // The coordinate is compared to within 1e-6, so the stored value must keep the served
        // decimals.
        assertEquals(30.657, chengdu.getCenterLat(), 1e-6);
        City xian = store.findByName("西安");
        assertEquals(10002, xian.getId());
        // There are four cities in all: 成都 is found by its CityId column and 西安 by its name.
        assertEquals(4, store.listAll().size());

        CouponCategoryResult categories = (CouponCategoryResult) cache.get("COUPON_CATEGORIES");
        assertEquals(4, categories.getCategory().size());
    }
}
