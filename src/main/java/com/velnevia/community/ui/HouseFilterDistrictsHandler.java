/*
 * Connects the async HTTP request for districts to HouseFilterActivity. Apart from the activity
 * reference the handler keeps no state, and no JSON is parsed here; the activity gets the status
 * code, headers and text.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Success and failure both go to onDistrictsResponse with the raw body, so the activity must
 * check the status code itself.
 */
class HouseFilterDistrictsHandler extends BaseJsonHttpResponseHandler {
    /**
     * Held strongly, so the activity stays reachable until the request completes.
     */
    final HouseFilterActivity activity;

    HouseFilterDistrictsHandler(HouseFilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object response) {
        // The throwable is dropped, so onDistrictsResponse has only the status code and body to
        // tell what failed.
        activity.onDistrictsResponse(statusCode, headers, rawData);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData, Object response) {
        activity.onDistrictsResponse(statusCode, headers, rawData);
    }

    /**
     * Returning null skips JSON parsing. The response argument is therefore null, and only rawData
     * carries the body.
     */
    @Override
    protected Object parseResponse(String rawData, boolean isFailure) {
        return null;
    }
}
