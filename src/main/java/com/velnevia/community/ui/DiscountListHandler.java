/*
 * Adapts an async HTTP response for OfficialDiscountListActivity. The throwable and the parsed
 * object are dropped, so success and failure reach the activity in the same form.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Passes both outcomes to handleExchangeResponse, which works from the raw status and body.
 */
class DiscountListHandler extends BaseJsonHttpResponseHandler {
    final OfficialDiscountListActivity activity;

    DiscountListHandler(OfficialDiscountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Object o) {
        activity.handleExchangeResponse(statusCode, headers, body);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, Object o) {
        activity.handleExchangeResponse(statusCode, headers, body);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
