package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Both outcomes go to handleDetailsResponse with the raw body; parseResponse returns null, so the
 * parsed object is never used.
 */
class ActivityDetailsHandler extends BaseJsonHttpResponseHandler {

    final ActivityDetailsActivity activity;

    ActivityDetailsHandler(ActivityDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object parseResponse(String s, boolean b) {
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String s, Object o) {
        activity.handleDetailsResponse(statusCode, headers, s);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String s, Object o) {
        activity.handleDetailsResponse(statusCode, headers, s);
    }
}
