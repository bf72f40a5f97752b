/*
 * Shows the discovery list fixed to category 4. init sets that category after the parent's setup.
 * loadData reads the current user and the saved city, then asks the discovery requester for the
 * current page. Event handling and lifecycle calls pass straight to DiscoveryFragment.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.sdk.UokoSdk;

public class ActivityFragment extends DiscoveryFragment {
    @Override
    protected void init(Context act) {
        super.init(act);

        setCategoryId(4);
    }

    @Override
    protected void loadData() {
        // The user is read again on every load, so each request uses whoever is signed in at that
        // moment.
        userInfo = UokoSdk.ClGetUserInfo();
        // Falls back to city 10000 when no city has been saved.
        cityId = SharedPrefs.getInstance(getActivity()).getInt(R.string.shared_city_id, 10000);
        discoveryRequester.requestDiscoveryList(userInfo, cityId, pageIndex, pageSize);
    }

    @Subscribe
    @Override
    public void event(EventBusMessage eventMessage) {
        super.event(eventMessage);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
