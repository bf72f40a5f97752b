/*
 * Bridges an HTTP house-list request to SuperRecyclerActivity. parseResponse returns null, so the
 * parsed object is ignored. Success and failure both pass the status, headers, raw body and the
 * refresh flag fixed at construction to handleResponse, and the throwable from a failure is
 * dropped.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class HouseListHandler extends BaseJsonHttpResponseHandler {

    final SuperRecyclerActivity activity;
    final boolean refresh;

    HouseListHandler(SuperRecyclerActivity activity, boolean refresh) {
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
