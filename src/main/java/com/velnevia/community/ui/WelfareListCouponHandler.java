package com.velnevia.community.ui;

import android.view.View;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * The clicked item's view is passed only on success. On failure the anchor is null, so
 * onCouponReceived must accept a null view.
 */
class WelfareListCouponHandler extends BaseJsonHttpResponseHandler {
    final WelfareListActivity activity;
    final View anchorView;
    WelfareListCouponHandler(WelfareListActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        activity.onCouponReceived(statusCode, headers, rawJsonResponse, null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        activity.onCouponReceived(statusCode, headers, rawJsonResponse, anchorView);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // The raw body is used, so the parsed object is never needed.
        return null;
    }
}
