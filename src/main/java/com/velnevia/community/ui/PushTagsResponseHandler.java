/*
 * Adapts the HTTP client's callbacks for the tags request to BaseActivity.onTagsResponse, so the
 * activity handles success and failure in one place by status code. Because parseResponse returns
 * null, the parsed argument of both callbacks is not used.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Sends both outcomes of the tags request to onTagsResponse with the status code and raw body.
 * No parsing is done.
 */
class PushTagsResponseHandler extends BaseJsonHttpResponseHandler {
    final BaseActivity activity;
    PushTagsResponseHandler(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        // The throwable is dropped; only the status, headers and body reach the activity.
        activity.onTagsResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        activity.onTagsResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
