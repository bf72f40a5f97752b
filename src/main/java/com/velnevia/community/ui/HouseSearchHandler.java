/*
 * Forwards a house search response to HouseSearchActivity.handleResponse. parseResponse returns
 * null, so the parsed object stays unused. Success and failure alike pass the status, headers, raw
 * body and the refresh flag fixed at construction, and on failure the throwable is dropped.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class HouseSearchHandler extends BaseJsonHttpResponseHandler {

    final HouseSearchActivity activity;
    final boolean refresh;

    HouseSearchHandler(HouseSearchActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        activity.handleResponse(statusCode, headers, rawJsonResponse, refresh);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        activity.handleResponse(statusCode, headers, rawJsonResponse, refresh);
    }
}
