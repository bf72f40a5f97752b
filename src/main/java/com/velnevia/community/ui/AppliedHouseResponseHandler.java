/*
 * Routes the result of an applied-house HTTP request back to AppliedHouseActivity, passing success
 * and failure alike to handleResponse along with the refresh flag captured at construction.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class AppliedHouseResponseHandler extends BaseJsonHttpResponseHandler {
    final AppliedHouseActivity activity;
    /**
     * Set when the request is made and handed back unchanged, so the activity can tell a reload
     * from a next-page load.
     */
    final boolean refresh;

    AppliedHouseResponseHandler(AppliedHouseActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        // 请求出错
        activity.handleResponse(statusCode, headers, rawJsonResponse, refresh);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        activity.handleResponse(statusCode, headers, rawJsonResponse, refresh);
    }

    /**
     * Returning null skips JSON parsing, so the response argument in both callbacks is null and
     * only the raw text carries the body.
     */
    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
