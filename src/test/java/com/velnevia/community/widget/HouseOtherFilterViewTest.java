/*
 * Checks that pressing OK on the house filter sends one value per checkbox group to the callback.
 * With two boxes of the time group clicked, the later one's value, 2, is sent. A group left with
 * no box checked is sent as -1, and the feature boxes arrive as booleans in HouseFeatureOptions.
 */
package com.velnevia.community.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.velnevia.community.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HouseOtherFilterViewTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any view is built.
        stubs.server.BackendServer.start();
    }

    @Test
    public void okSendsTheCheckedOptionsOnePerGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HouseOtherFilterView view = new HouseOtherFilterView(activity);
        final List<String> sent = new ArrayList<>();
        view.setFilterCallback(new RoommateFilterListener() {
            @Override
            public void onFilterChanged(int liveDate, int houseType, int roommate, HouseFeatureOptions options) {
                sent.add(liveDate + "," + houseType + "," + roommate + ":" + options.getBalcony() + ","
                        + options.getWindow() + "," + options.getToilet());
            }
        });
        for (int id : new int[]{R.id.cbox_filter_time1, R.id.cbox_filter_time2, R.id.cbox_filter_htype3,
                R.id.cbox_filter_roomate2, R.id.checkbox_balcony, R.id.checkbox_toilet}) {
            view.findViewById(id).performClick();
        }
        view.findViewById(R.id.button_ok).performClick();
        // A second click clears the type box, so the second OK reports the type as -1 while the
        // other groups keep their values.
        view.findViewById(R.id.cbox_filter_htype3).performClick();
        view.findViewById(R.id.button_ok).performClick();
        assertEquals(List.of("2,3,2:true,false,true", "2,-1,2:true,false,true"), sent);
    }
}
