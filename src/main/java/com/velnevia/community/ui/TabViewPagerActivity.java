/*
 * Tabbed screen scaffold: onCreate sets the layout, finds the pager and a fixed-mode tab bar, lets
 * the subclass fill the pager, then links the two.
 */
package com.velnevia.community.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.velnevia.community.R;

/**
 * 带TabLayout的ViewPager基类
 * <p/>
 * initPager方法要由子类具体实现
 */
public class TabViewPagerActivity extends CusTitleActivity {
    ViewPager viewPager;
    TabLayout tabLayout;

    protected void initPager(ViewPager viewPager) {
    }

    protected void initViews() {
        viewPager = (ViewPager) findViewById(R.id.at_viewpager);
        tabLayout = (TabLayout) findViewById(R.id.at_tablayout);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        initViews();

        initPager(viewPager);

        // Must run after initPager because the tabs are built from the pager's adapter and its
        // page titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
