/*
 * Carries one house-list load for HouseFragment. The refresh flag given at construction travels
 * with the request, so onHousesLoaded learns which kind of load a response answers. The body is
 * handed over unparsed on both outcomes.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Success and failure both go to onHousesLoaded with the raw body. The refresh flag set at
 * construction is passed through unchanged.
 */
class HouseFragmentLoadHandler extends BaseJsonHttpResponseHandler {
    final HouseFragment fragment;
    /**
     * Final and set once, so a load with a different flag needs its own handler.
     */
    final boolean refresh;

    HouseFragmentLoadHandler(HouseFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object response) {
        // Only the status code, headers and body go on; the throwable is dropped.
        fragment.onHousesLoaded(statusCode, headers, rawData, refresh);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData, Object response) {
        fragment.onHousesLoaded(statusCode, headers, rawData, refresh);
    }

    /**
     * Returning null skips JSON parsing. The response argument is therefore null, and only rawData
     * carries the body.
     */
    @Override
    protected Object parseResponse(String rawData, boolean isFailure) {
        // isFailure is ignored, so failure bodies are not parsed either.
        return null;
    }
}
