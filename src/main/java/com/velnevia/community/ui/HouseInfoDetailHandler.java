package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Only a successful response reaches parseCoefficients. On failure the activity is not notified.
 */
class HouseInfoDetailHandler extends BaseJsonHttpResponseHandler {
    final HouseInfoActivity activity;

    HouseInfoDetailHandler(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object response) {

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData, Object response) {
        activity.parseCoefficients(rawData);
    }

    /**
     * Returning null skips JSON parsing. Only rawData carries the body.
     */
    @Override
    protected Object parseResponse(String rawData, boolean isFailure) {
        return null;
    }
}
