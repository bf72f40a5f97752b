/*
 * Hands a main-screen house list response to MainFragment.handleResponse with the raw body, the
 * refresh flag set at construction and a final true. Success and failure share that single call,
 * with the throwable discarded, and parseResponse returns null, so the parsed object goes unused.
 */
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
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        fragment.handleResponse(statusCode, headers, rawJsonResponse, refresh, true);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        fragment.handleResponse(statusCode, headers, rawJsonResponse, refresh, true);
    }
}
