package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class CouponDetailsJsonHandler extends BaseJsonHttpResponseHandler {
    final CouponDetailsActivity activity;

    CouponDetailsJsonHandler(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
        this.activity.handleDetailsResponse(statusCode, headers, rawJsonData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        this.activity.handleDetailsResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
