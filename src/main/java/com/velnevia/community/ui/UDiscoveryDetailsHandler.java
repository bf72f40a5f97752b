/*
 * Adapts the async HTTP reply to UDiscoveryDetailsActivity.handleDetailsResponse. Nothing is
 * parsed here, so the activity reads the status, headers and raw text itself and must tell success
 * from failure by the status code.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Both outcomes of the details request go to handleDetailsResponse with the raw body.
 */
class UDiscoveryDetailsHandler extends BaseJsonHttpResponseHandler {

    final UDiscoveryDetailsActivity activity;

    UDiscoveryDetailsHandler(UDiscoveryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // Returning null skips JSON parsing, so the response argument below is always null.
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        activity.handleDetailsResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        activity.handleDetailsResponse(statusCode, headers, rawJsonResponse);
    }
}
