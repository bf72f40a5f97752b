package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class CouponDetailsResponseHandler extends BaseJsonHttpResponseHandler {
    final CouponDetailsActivity activity;

    CouponDetailsResponseHandler(CouponDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
        this.activity.handleTagsResponse(statusCode, headers, rawJsonData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        this.activity.handleTagsResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
