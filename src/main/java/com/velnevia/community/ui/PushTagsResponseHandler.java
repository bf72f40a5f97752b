package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Sends both outcomes of the tags request to onTagsResponse with the status code and raw body.
 * No parsing is done.
 */
class PushTagsResponseHandler extends BaseJsonHttpResponseHandler {
    final BaseActivity activity;
    PushTagsResponseHandler(BaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Object o) {
        activity.onTagsResponse(statusCode, headers, body);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, Object o) {
        activity.onTagsResponse(statusCode, headers, body);
    }

    @Override
    protected Object parseResponse(String s, boolean b) {
        return null;
    }
}
