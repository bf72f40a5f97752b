/*
 * Specializes DiscoveryFragment for coupons. It fixes the category id at 3 and seeds the adapter
 * with cached coupon categories. It then loads the recommended list for the saved city. Categories
 * are fetched from the server when the cache gave none, and again on refresh while fewer than 4
 * are held.
 */
package com.velnevia.community.ui;

import android.content.Context;
import android.os.Bundle;

import com.squareup.otto.Subscribe;
import com.velnevia.community.R;
import com.velnevia.community.adapter.DiscoveryAdapter;
import com.velnevia.community.db.ObjectCache;
import com.velnevia.community.eventbus.EventBusMessage;
import com.velnevia.community.helper.SharedPrefs;
import com.velnevia.community.models.CouponCategory;
import com.velnevia.community.models.web.CouponCategoryResult;
import com.velnevia.community.sdk.UokoSdk;

import java.util.List;

public class CouponFragment extends DiscoveryFragment {

    @Override
    protected void init(Context ctx) {
        super.init(ctx);

        // The category id is set before the cache read so the adapter is prepared for coupons from
        // the start.
        setCategoryId(3);
        couponCategories = loadCachedCategories();
        ((DiscoveryAdapter) adapter).setCouponCategories(couponCategories);
    }

    @Override
    protected void loadData() {
        userInfo = UokoSdk.ClGetUserInfo();

        // Reads the saved city id, falling back to 10000 when none is stored, and requests the
        // current page with the current page size.
        cityId = SharedPrefs.getInstance(getActivity()).getInt(R.string.shared_city_id, 10000);
        discoveryRequester.requestDiscoveryRecommend(userInfo, cityId, pageIndex, pageSize, 0);
    }

    @Override
    @Subscribe
    public void event(EventBusMessage message) {
        super.event(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (null == couponCategories)
            discoveryRequester.requestCouponCategory();
    }

    @Override
    public void refresh() {
        if (null == couponCategories || couponCategories.size() < 4)
            discoveryRequester.requestCouponCategory();

        super.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    List<CouponCategory> loadCachedCategories() {
        CouponCategoryResult couponCategoryResult = (CouponCategoryResult) ObjectCache.getInstance(getActivity()).get("COUPON_CATEGORIES");
        // Only a cached result with exactly 4 categories is used; anything else returns null,
        // which makes onStart request them.
        if (null == couponCategoryResult || null == couponCategoryResult.getCategory() || couponCategoryResult.getCategory().size() != 4)
            return null;

        else return couponCategoryResult.getCategory();
    }
}
