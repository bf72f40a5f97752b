package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class MainHouseRefreshHandler extends BaseJsonHttpResponseHandler {

    final MainFragment fragment;
    final boolean refresh;

    MainHouseRefreshHandler(MainFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // Runs on the request's background thread, so it touches no view; the null return leaves
        // the parsed object unused.
        return null;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        // Both outcomes stop the refresh spinner here, on the UI thread, and pass false as the last
        // argument, unlike MainHouseListHandler.
        fragment.recyclerView.getSwipeToRefresh().setRefreshing(false);
        fragment.handleResponse(statusCode, headers, rawJsonResponse, refresh, false);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        fragment.recyclerView.getSwipeToRefresh().setRefreshing(false);
        fragment.handleResponse(statusCode, headers, rawJsonResponse, refresh, false);
    }
}
