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
    public void onFailure(int i, Header[] headers, Throwable throwable, String s, Object o) {
        activity.onTagsResponse(i, headers, s);
    }

    @Override
    public void onSuccess(int i, Header[] headers, String s, Object o) {
        activity.onTagsResponse(i, headers, s);
    }

    @Override
    protected Object parseResponse(String s, boolean b) {
        return null;
    }
}
