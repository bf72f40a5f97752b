/*
 * Forwards an HTTP response to OfficialDiscountListActivity.onListResult on success and failure
 * alike, carrying the refresh flag chosen when the request was made. The throwable is dropped, so
 * the activity tells outcomes apart by status code and body.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class DiscountExchangeHandler extends BaseJsonHttpResponseHandler {
    final OfficialDiscountListActivity activity;
    final boolean refresh;

    DiscountExchangeHandler(OfficialDiscountListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Object o) {
        activity.onListResult(statusCode, headers, body, refresh);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, Object o) {
        activity.onListResult(statusCode, headers, body, refresh);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
