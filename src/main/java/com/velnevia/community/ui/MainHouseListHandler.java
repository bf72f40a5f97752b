package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class MainHouseListHandler extends BaseJsonHttpResponseHandler {

    final MainFragment fragment;
    final boolean refresh;

    MainHouseListHandler(MainFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected Object parseResponse(String s, boolean b) {
        // Returning null leaves only the raw body for handleResponse.
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Object o) {
        // Both outcomes pass true as the last argument, while MainHouseRefreshHandler passes
        // false.
        fragment.handleResponse(statusCode, headers, body, refresh, true);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, Object o) {
        fragment.handleResponse(statusCode, headers, body, refresh, true);
    }
}
