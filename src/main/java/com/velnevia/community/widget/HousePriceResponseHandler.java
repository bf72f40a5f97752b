package com.velnevia.community.widget;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Hands the raw JSON to the filter view; cityId goes back with it to tell which request this
 * answers.
 */
class HousePriceResponseHandler extends BaseJsonHttpResponseHandler {

    final HousePriceFilterView filterView;
    final int cityId;

    HousePriceResponseHandler(HousePriceFilterView view, int cityId) {
        this.filterView = view;
        this.cityId = cityId;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        filterView.parsePrices(rawJsonResponse, cityId);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }

}
