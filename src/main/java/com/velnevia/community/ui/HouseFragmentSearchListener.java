/*
 * Connects HouseFragment's search bar to the fragment. Item clicks go to the host as event 81 with
 * the view's Integer tag, and choosing a city or a keyword triggers onRefresh.
 */
package com.velnevia.community.ui;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.velnevia.community.R;
import com.velnevia.community.models.City;

class HouseFragmentSearchListener implements SearchBarCallback {
    final HouseFragment fragment;

    HouseFragmentSearchListener(HouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemViewClick(View view) {
        int index = (Integer) view.getTag();
        fragment.host.onFragmentEvent(81, index);
    }

    @Override
    public void onCitySelected(City city) {
        fragment.onRefresh();
    }

    @Override
    public void onKeywordSelected(String keyword) {
        fragment.keyword = keyword;
        // A keyword resets the request to the house-list URL with type 0 and new params that hold
        // only keyWord, so any earlier params are dropped before the refresh.
        fragment.requestUrl = fragment.getString(R.string.uri_uoko) + fragment.getString(R.string.uri_get_house_list);
        fragment.requestType = 0;
        fragment.requestParams = new RequestParams();
        fragment.requestParams.put("keyWord", fragment.keyword);

        fragment.onRefresh();
    }
}
