/*
 * Pages through GuideActivity's pageViews list, adding each view to the pager when its page is
 * created and removing it when destroyed.
 */
package com.velnevia.community.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class GuidePagerAdapter extends PagerAdapter {
    final GuideActivity activity;

    GuidePagerAdapter(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(this.activity.pageViews.get(position), 0);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return this.activity.pageViews.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(this.activity.pageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // Page count follows the list size at the moment the pager asks.
        return this.activity.pageViews.size();
    }
}
