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
    protected Object parseResponse(String s, boolean b) {
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Object o) {
        activity.handleDetailsResponse(statusCode, headers, body);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, Object o) {
        activity.handleDetailsResponse(statusCode, headers, body);
    }
}
