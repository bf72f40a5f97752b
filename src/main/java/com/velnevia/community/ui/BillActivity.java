/*
 * Bill screen with three tabs, in the order BillFragment, PayingBillFragment and
 * HistoryBillFragment. The activity registers with the event bus in onCreate and unregisters in
 * onDestroy. Event tag 560 refreshes every tab whose fragment is added, and tag 563 refreshes only
 * the first tab. onActivityResult passes results to the current tab's fragment before the default
 * handling.
 */
package com.velnevia.community.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.adapter.TabPagerAdapter;
import com.velnevia.community.eventbus.EventBus;
import com.velnevia.community.eventbus.EventBusMessage;

public class BillActivity extends TabViewPagerActivity implements View.OnClickListener {
    TabPagerAdapter pagerAdapter;
    BillFragment billFragment;
    HistoryBillFragment historyBillFragment;
    PayingBillFragment payingBillFragment;

    @Override
    protected void initPager(ViewPager pager) {
        super.initPager(pager);

        billFragment = new BillFragment();
        historyBillFragment = new HistoryBillFragment();
        payingBillFragment = new PayingBillFragment();

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        pagerAdapter.addFragment(billFragment, "账单");
        pagerAdapter.addFragment(payingBillFragment, "待付款");
        pagerAdapter.addFragment(historyBillFragment, getString(R.string.history));
        // The tab order here sets the page indices, so index 1 is the paying tab.
        viewPager.setAdapter(pagerAdapter);
    }

    @Subscribe
    public void event(EventBusMessage eventMessage) {
        if (eventMessage.getTag() == 560) {
            // Only fragments already added get refreshed; a tab the pager has not created yet is
            // skipped.
            if (billFragment.isAdded())
                billFragment.refresh();
            if (historyBillFragment.isAdded())
                historyBillFragment.refresh();
            if (payingBillFragment.isAdded())
                payingBillFragment.refresh();
        } else if (eventMessage.getTag() == 563) {
            if (billFragment.isAdded())
                billFragment.refresh();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the fragment of the visible tab receives the result; for example, with page 2
        // showing, HistoryBillFragment gets it.
        pagerAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setOnClickListener(this);
        centerTitle.setText(R.string.my_bills);

        // Paired with the unregister in onDestroy, so the bus does not keep this activity after it
        // is destroyed.
        EventBus.getBus().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getBus().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
