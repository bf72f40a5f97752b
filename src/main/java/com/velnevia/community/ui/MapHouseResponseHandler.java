/*
 * Passes the response for houses on the map to MapHouseFragment.onHousesLoaded whether the request
 * succeeded or failed. The throwable is dropped and parseResponse returns null, so the fragment
 * works from status code, headers and raw body.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class MapHouseResponseHandler extends BaseJsonHttpResponseHandler {
    final MapHouseFragment fragment;

    MapHouseResponseHandler(MapHouseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Object o) {
        fragment.onHousesLoaded(statusCode, headers, body);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, Object o) {
        fragment.onHousesLoaded(statusCode, headers, body);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
