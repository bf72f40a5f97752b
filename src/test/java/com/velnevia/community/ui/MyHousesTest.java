/*
 * Checks the favourites, applications and seen-houses list activities for one logged-in user,
 * against the stub server. Each test seeds data either through the backend stub or directly in
 * SeenHouseDb, then opens the activity and waits until its adapter shows an expected set. shown()
 * reads that set from the adapter by reflection. setUp resets the toast and SeenHouseDb holders,
 * initialises the SDK, gives it the server URL from resources and logs in, in that order.
 */
package com.velnevia.community.ui;

import static com.velnevia.community.ui.DiscoveryTestSupport.login;
import static com.velnevia.community.ui.DiscoveryTestSupport.waitFor;

import android.app.Application;

import com.velnevia.community.R;
import com.velnevia.community.helper.SeenHouseDb;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.widget.ToastUtils;
import com.velnevia.superrecyclerview.adapter.BaseListAdapter;
import com.velnevia.superrecyclerview.model.ListItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubs.Backend;
import stubs.server.BackendServer;

/**
 * My favourites, my applications and the houses I have seen, for 13800000003.
 */
@RunWith(RobolectricTestRunner.class)
public class MyHousesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Before
    public void setUp() throws Exception {
        // Setting the static fields to null makes ToastUtils and SeenHouseDb build new instances
        // for the current application the next time they are used.
        for (Field f : new Field[]{ToastUtils.class.getDeclaredField("toast"), SeenHouseDb.class.getDeclaredField("instance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        UokoSdk.ClInit();
        UokoSdk.ClSetServerUrl(app.getString(R.string.uri_uoko));
        login("13800000003", "888888");
    }

    /** The house ids the list shows, or the view types when it shows none. */
    @SuppressWarnings("unchecked")
    static Set<Integer> shown(SuperRecyclerActivity activity) throws Exception {
        // Reads the private items list of BaseListAdapter.
        Field f = BaseListAdapter.class.getDeclaredField("items");
        f.setAccessible(true);
        Set<Integer> ids = new TreeSet<>();
        for (ListItem item : (List<ListItem>) f.get(activity.adapter)) {
            // A house row adds its id, and any other row adds its view type negated, so non-house
            // rows never clash with the positive house ids. For example, the load-more row in the
            // seen-houses test shows up as -2015063009.
            ids.add(item.data instanceof HouseBasicInfo ? ((HouseBasicInfo) item.data).getHouseId() : -item.type);
        }
        return ids;
    }

    static void waitShown(SuperRecyclerActivity activity, Set<Integer> expected) {
        // waitFor polls until the shown set equals the expected one. Reflection errors are
        // rethrown unchecked because the lambda cannot throw checked exceptions.
        waitFor(() -> {
            try {
                return shown(activity).equals(expected);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    static <T extends SuperRecyclerActivity> T open(Class<T> type, Set<Integer> expected) {
        // setup() takes the activity through to resumed, and the wait then lets its asynchronous
        // load fill the list.
        T activity = Robolectric.buildActivity(type).setup().get();
        waitShown(activity, expected);
        return activity;
    }

    @Test
    public void myFavouritesListTheFavouritedHouses() throws Exception {
        String user = "&userId=3&token=" + UokoSdk.ClGetUserInfo().token;
        // Houses 102 and 107 are favourited through the backend for user 3 with the current token,
        // so the list has to show exactly those two.
        Backend.get("/uoko/api/house/favorite?SourceId=102" + user);
        Backend.get("/uoko/api/house/favorite?SourceId=107" + user);
        open(CollectedHouseActivity.class, new TreeSet<>(Arrays.asList(102, 107)));
    }

    @Test
    public void myApplicationsAreEmptyWithTheToastThenListTheAppliedHouse() throws Exception {
        // With no application yet, no house row is shown and the empty toast appears.
        open(AppliedHouseActivity.class, new TreeSet<Integer>());
        waitFor(() -> "你还没有申请过入住".equals(ShadowToast.getTextOfLatestToast()));

        // After applying for room 1091, a freshly opened list shows house 109.
        Backend.get("/uoko/api/house/apply?roomId=1091&userName=x&userId=3&token=" + UokoSdk.ClGetUserInfo().token);
        open(AppliedHouseActivity.class, new TreeSet<>(Arrays.asList(109)));
    }

    @Test
    public void seenHousesListTheHousesOpenedPageByPageAndAreEmptyForNone() throws Exception {
        // With nothing seen, the only row is a non-house row of type 80, which gives the set
        // {-80}.
        open(SeenHouseActivity.class, new TreeSet<>(Arrays.asList(-80)));
        Set<Integer> firstPage = new TreeSet<>(), all = new TreeSet<>();
        // Eleven houses, 201 to 211, are marked seen in that order. 201 is the oldest, so it falls
        // outside the first page of ten.
        for (int id = 201; id <= 211; id++) {
            HouseBasicInfo house = new HouseBasicInfo();
            house.setHouseId(id);
            house.setHousingName("房源" + id);
            house.setLeastPrice("950");
            house.setMostPrice("1500");
            SeenHouseDb.getInstance(app).markHouseSeen(3, house);
            all.add(id);
            if (id > 201) {
                firstPage.add(id);
            }
        }
        // ten a page, the newest first, and the load-more row under them
        firstPage.add(-2015063009);
        SeenHouseActivity activity = open(SeenHouseActivity.class, firstPage);
        // Loading more brings in 201. The final set is all eleven ids and holds no load-more row.
        activity.onLoadMore(0);
        waitShown(activity, all);
    }

    @Test
    public void anEmptyNextPageKeepsTheSeenHouses() throws Exception {
        Set<Integer> page = new TreeSet<>();
        // Exactly ten seen houses fill the first page, and the list still shows the load-more row
        // under them.
        for (int id = 301; id <= 310; id++) {
            HouseBasicInfo house = new HouseBasicInfo();
            house.setHouseId(id);
            house.setLeastPrice("950");
            house.setMostPrice("1500");
            SeenHouseDb.getInstance(app).markHouseSeen(3, house);
            page.add(id);
        }
        page.add(-2015063009);
        SeenHouseActivity activity = open(SeenHouseActivity.class, page);
        activity.onLoadMore(0);
        // The next page is empty: the ten houses stay, and the load-more row goes.
        page.remove(-2015063009);
        waitShown(activity, page);
    }
}
