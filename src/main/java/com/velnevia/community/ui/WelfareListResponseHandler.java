package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Routes success and failure alike to one activity callback with the status code and raw body.
 * That callback must tell the two outcomes apart itself.
 */
class WelfareListResponseHandler extends BaseJsonHttpResponseHandler {
    final WelfareListActivity activity;
    final boolean isLoadMore;

    WelfareListResponseHandler(WelfareListActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Object o) {
        activity.onWelfareListLoaded(statusCode, headers, body, isLoadMore);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, Object o) {
        activity.onWelfareListLoaded(statusCode, headers, body, isLoadMore);
    }

    @Override
    protected Object parseResponse(String s, boolean b) {
        // No parsing is done here; the callbacks work from the raw string body.
        return null;
    }
}
