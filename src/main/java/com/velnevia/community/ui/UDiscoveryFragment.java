/*
 * Discovery tab host: it shows three child pages in a tab pager and listens on the app event bus.
 * When a detail screen reports an activity or coupon id, it asks RequestManager to fetch that
 * item's details for the current user. The bus registration spans onCreate to onDestroy, and the
 * presenter is built in onCreate, so events always find a presenter. Results go to the callback
 * given to RequestManager.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.adapter.TabPagerAdapter;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.RequestManager;
import com.velnevia.community.helper.ResultCallback;
import com.velnevia.community.sdk.UokoSdk;
import com.velnevia.community.sdk.UserInfo;

/**
 * 发现 页面
 *
 */
public class UDiscoveryFragment extends Fragment {
    ViewPager pager;
    TabLayout tabLayout;
    TabPagerAdapter pagerAdapter;

    RequestManager presenter;
    ResultCallback listener = new UDiscoveryResultCallback(this);

    /**
     * Pages use the host activity's fragment manager and empty titles. Their order sets the tabs:
     * discovery, coupon, activity.
     */
    void setupPager(ViewPager pager) {
        pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager());
        pagerAdapter.addFragment(new DiscoveryFragment(), "");
        pagerAdapter.addFragment(new CouponFragment(), "");
        pagerAdapter.addFragment(new ActivityFragment(), "");

        this.pager.setAdapter(pagerAdapter);

    }

    /**
     * The message data is cast to Integer; ids of 0 or less and other tags are ignored. The user
     * info may be null and is passed on as is.
     */
    @Subscribe
    public void event(EventBusMessage message) {
        UserInfo userInfo = UokoSdk.ClGetUserInfo();
        if (message.getTag() == EventBusMessage.EVENT_UCOIL_UPDATE_ACTIVITY) {
            int topicId = (Integer) message.getData();
            if (topicId > 0) {
                presenter.requestActivityDetails(userInfo, topicId);
            }

        }else if (message.getTag() == EventBusMessage.EVENT_UCOIL_UPDATE_COUPON) {
            int discoveryId = (Integer) message.getData();
            if (discoveryId > 0) {
                presenter.requestCouponDetails(userInfo, discoveryId);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getBus().register(this);
        presenter = new RequestManager(getActivity().getApplicationContext());
        presenter.setListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_udiscovery, container, false);

        pager = (ViewPager) v.findViewById(R.id.fud_viewpager);
        tabLayout = (TabLayout) v.findViewById(R.id.fud_tablayout);
        // Adapter is set inside setupPager before setupWithViewPager, so the tabs are built from
        // its three pages.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        setupPager(pager);
        tabLayout.setupWithViewPager(pager);

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getBus().unregister(this);
    }
}
