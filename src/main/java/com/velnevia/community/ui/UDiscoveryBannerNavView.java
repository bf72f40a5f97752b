/*
 * Full-width banner carousel: it inflates a layout and sizes the banner area to 9/16 of the screen
 * width. Once a banner list is supplied, it wires an auto-scrolling pager, a circle indicator and
 * a page click listener over it. Banners arrive through the list constructor or later through
 * setDataset. The attrs constructor leaves the list null, so nothing is bound until setDataset is
 * called.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velnevia.community.R;
import com.velnevia.community.adapter.BannerPagerAdapter;
import com.velnevia.community.models.Banner;
import com.velnevia.community.widget.autoscrollviewpager.AutoScrollViewPager;
import com.velnevia.community.widget.autoscrollviewpager.CirclePageIndicator;

import java.util.List;

/**
 * UDiscovery 顶部Banner
 *
 */
public class UDiscoveryBannerNavView extends FrameLayout {
    View rootView;

    AutoScrollViewPager viewPager;
    CirclePageIndicator pageIndicator;
    BannerPagerAdapter adapter;

    List<Banner> banners;

    /**
     * Builds a new adapter on every call, hooks the indicator to the pager and starts auto
     * scrolling. Clicks go to a listener holding the same list.
     */
    private void setupBanners(final List<Banner> banners) {
        adapter = new BannerPagerAdapter();
        adapter.setBanners(banners);

        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setSnap(true);

        viewPager.setScrollFactor(5);
        // Keeps up to four pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(4);
        viewPager.startAutoScroll(4000);

        viewPager.setOnPageClickListener(new BannerPageClickListener(this, banners));
    }

    public UDiscoveryBannerNavView(Context context, List<Banner> banners) {
        super(context);
        this.banners = banners;
        initView(context);
    }

    public UDiscoveryBannerNavView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    void initView(Context context) {
        // Inflated with no parent, so the layout params are set explicitly before adding.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_udiscovery_banner, null);
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rootView);

        viewPager = (AutoScrollViewPager) rootView.findViewById(R.id.udiscovery_item_banner_vpager);
        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.udiscovery_item_banner_cpindicator);

        // banner height / width = 9 / 16;
        ViewGroup.LayoutParams lp = rootView.findViewById(R.id.udiscovery_item_banner_layout).getLayoutParams();
        // 0.5625 is 9/16; a 1080 px wide screen gives 607.5, truncated to 607.
        lp.height = (int)(getResources().getDisplayMetrics().widthPixels * 0.5625f);
        rootView.findViewById(R.id.udiscovery_item_banner_layout).setLayoutParams(lp);
        rootView.findViewById(R.id.udiscovery_item_banner_layout).requestLayout();

        // Null when built through the attrs constructor.
        if (banners != null) {
            bindBanners(this.banners);
        }
    }

    void bindBanners(List<Banner> banners) {
        setupBanners(banners);
    }

    /**
     * Replaces the list and rebuilds the adapter, listener and auto scroll each time it is called.
     */
    public void setDataset(List<Banner> banners) {
        this.banners = banners;
        bindBanners(this.banners);
    }

}
