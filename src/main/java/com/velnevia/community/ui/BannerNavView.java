/*
 * Home-screen header with an auto-scrolling 16:9 banner pager and its page indicator. Three
 * shortcut buttons open HouseSearchActivity for house types 203, 204 and 300. initView inflates
 * the layout, wires the shortcuts and sizes the pager. It then requests banners through UokoApi,
 * with a BannerHandler as the loader, when the network is connected, or runs a BannerLoadTask when
 * it is not. processBannerResult passes a result's list to showBanners, and refresh repeats the
 * network request and always returns true.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velnevia.community.ProgressHandler;
import com.velnevia.community.R;
import com.velnevia.community.adapter.BannerPagerAdapter;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.Banner;
import com.velnevia.community.models.BannerType;
import com.velnevia.community.models.web.BannerResult;
import com.velnevia.community.sdk.UokoApi;
import com.velnevia.community.widget.autoscrollviewpager.AutoScrollViewPager;
import com.velnevia.community.widget.autoscrollviewpager.CirclePageIndicator;

import java.util.List;

import org.zw.android.framework.util.NetworkUtil;

public class BannerNavView extends FrameLayout implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button sets both the type and the title. Any other id keeps the previous values,
        // which are 0 and null before the first shortcut click.
        if (id == R.id.recommendation_203) {
            recommendationType = 203;
            title = getContext().getString(R.string.share_house);
        } else if (id == R.id.recommendation_204) {
            recommendationType = 204;
            title = getContext().getString(R.string.entire_rent);
        } else if (id == R.id.recommendation_300) {
            recommendationType = 300;
            title = getContext().getString(R.string.flat);
        }

        // No search keyword is sent. The city comes from prefs, with 10000 as the default.
        openHouseSearch(
                SharedPrefs.getInstance(getContext())
                        .getInt(R.string.shared_city_id, 10000),
                recommendationType,
                null,
                title
        );
    }

    View rootView;

    AutoScrollViewPager pager;
    CirclePageIndicator indicator;
    int recommendationType;
    String title;

    List<Banner> banners;
    BannerPagerAdapter bannerAdapter;
    ProgressHandler loader;

    public BannerNavView(Context context) {
        super(context);
        initView(context);
    }

    public BannerNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BannerNavView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void processBannerResult(BannerResult bannerResult) {
        // A null result leaves the current banners in place.
        if (bannerResult == null) {
            return;
        }

        List<Banner> lists = bannerResult.getData().getList();
        showBanners(lists);
    }

    void showBanners(List<Banner> banners) {
        // A new adapter is built on each call, replacing all earlier pages.
        bannerAdapter = new BannerPagerAdapter();
        bannerAdapter.setBanners(banners);

        pager.setAdapter(bannerAdapter);

        indicator.setViewPager(pager);
        indicator.setSnap(true);

        pager.setScrollFactor(2.0D);
        // Keeps up to four pages on each side of the current one.
        pager.setOffscreenPageLimit(4);
        // Pages advance automatically every 4000 ms.
        pager.startAutoScroll(4000);
        // The click listener gets the same list the adapter shows, so a page position maps to its
        // banner.
        pager.setOnPageClickListener(new BannerPageClickListener(this, banners));
    }

    void openHouseSearch(int cityId, int houseType, String searchKeyword, String title) {
        Intent intent = new Intent(getContext(), HouseSearchActivity.class);

        intent.putExtra("CITY_ID", cityId);
        intent.putExtra("KEY_WORD", searchKeyword);
        intent.putExtra("HOUSE_TYPE", houseType);
        intent.putExtra("ACTIVITY_TITLE", title);

        getContext().startActivity(intent);
    }

    void initView(Context context) {
        // The loader exists before any request, and it cannot be cancelled.
        loader = new BannerHandler(this, context);
        loader.setCancelable(false);
        // Inflated without a parent, so the layout params are set explicitly to fill this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_banner_nav, null);
        rootView.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rootView);

        pager = (AutoScrollViewPager) rootView.findViewById(R.id.scroll_pager);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);

        rootView.findViewById(R.id.recommendation_203).setOnClickListener(this);
        rootView.findViewById(R.id.recommendation_204).setOnClickListener(this);
        rootView.findViewById(R.id.recommendation_300).setOnClickListener(this);

        // 16:9 banner
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pager.getLayoutParams();
        // The height is nine sixteenths of the screen width in integer pixels; for example, 1080
        // px wide gives 1080 * 9 / 16 = 607 px. The cast above requires the pager's parent to be a
        // RelativeLayout.
        layoutParams.height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        pager.setLayoutParams(layoutParams);
        pager.requestLayout();

        if (NetworkUtil.isNetworkConnected()) {
            requestBanners();
        } else {
            new BannerLoadTask(this).execute(getContext());
        }
    }

    public boolean refresh() {
        requestBanners();
        return true;
    }

    void requestBanners() {
        // Asks for page 1 with up to 5 home banners for the saved city.
        UokoApi.loadBanners(
                SharedPrefs.getInstance(getContext()).getInt(R.string.shared_city_id, 10000),
                BannerType.HOME_BANNER,
                1,
                5,
                loader
        );
    }
}
