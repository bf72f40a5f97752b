/*
 * Carries a district request's region name and passes both success and failure callbacks to
 * HouseRegionFilterView.onDistrictResponse with that name. There, the status code decides whether
 * the body is parsed.
 */
package com.velnevia.community.widget;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class TradingResponseHandler extends BaseJsonHttpResponseHandler {
    final String regionName;
    final HouseRegionFilterView filterView;

    TradingResponseHandler(HouseRegionFilterView filterView, String regionName) {
        this.filterView = filterView;
        this.regionName = regionName;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object response) {
        filterView.onDistrictResponse(statusCode, headers, rawJsonData, this.regionName);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        filterView.onDistrictResponse(statusCode, headers, rawJsonResponse, this.regionName);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // Returning null means the parsed response object is always null; only the raw string
        // reaches the view.
        return null;
    }
}
