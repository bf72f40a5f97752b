/*
 * Passes each region request's outcome to the filter view. Success and failure both call
 * onRegionResponse with the status code, headers and raw JSON text, so the view tells them apart
 * by status code. parseResponse builds no parsed object, which leaves the view to read the raw
 * text.
 */
package com.velnevia.community.widget;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class HouseRegionResponseHandler extends BaseJsonHttpResponseHandler {

    final HouseRegionFilterView filterView;

    HouseRegionResponseHandler(HouseRegionFilterView view) {
        this.filterView = view;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        filterView.onRegionResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
        filterView.onRegionResponse(statusCode, headers, rawJsonData);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
