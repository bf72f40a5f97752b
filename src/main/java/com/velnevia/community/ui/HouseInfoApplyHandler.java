/*
 * Connects the apply request on HouseInfoActivity to handleApplyResponse. Apart from the activity
 * reference the handler keeps no state, and it never parses the body.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Success and failure both go to handleApplyResponse with the raw body, so the activity must check the
 * status code.
 */
class HouseInfoApplyHandler extends BaseJsonHttpResponseHandler {
    final HouseInfoActivity activity;

    HouseInfoApplyHandler(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object response) {
        // The throwable is dropped, so handleApplyResponse has only the status code and body to
        // tell what failed.
        activity.handleApplyResponse(statusCode, headers, rawData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData, Object response) {
        activity.handleApplyResponse(statusCode, headers, rawData);
    }

    /**
     * Returning null skips JSON parsing. Only rawData carries the body.
     */
    @Override
    protected Object parseResponse(String rawData, boolean isFailure) {
        // isFailure is ignored, so error bodies are not parsed either.
        return null;
    }
}
