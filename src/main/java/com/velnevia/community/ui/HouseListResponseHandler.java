/*
 * Hands a room-list response to MapHouseListView.onRoomsLoaded on both success and failure, along
 * with the loading flag fixed when the handler was made. The throwable is dropped, so the view
 * works only from status code, headers and body.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class HouseListResponseHandler extends BaseJsonHttpResponseHandler {
    final MapHouseListView view;
    final boolean loading;

    HouseListResponseHandler(MapHouseListView view, boolean loading) {
        this.view = view;
        this.loading = loading;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Object o) {
        view.onRoomsLoaded(statusCode, headers, body, loading);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, Object o) {
        view.onRoomsLoaded(statusCode, headers, body, loading);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
