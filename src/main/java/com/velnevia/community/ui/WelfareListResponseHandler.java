/*
 * Forwards both the success and the failure of a welfare list request to onWelfareListLoaded. Each
 * call passes the status, headers, raw JSON and whether the request was a load-more page, so the
 * activity parses the response and tells outcomes apart itself.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class WelfareListResponseHandler extends BaseJsonHttpResponseHandler {
    final WelfareListActivity activity;
    /**
     * Fixed when the request is made, so each response carries the page mode it was started with.
     */
    final boolean isLoadMore;

    WelfareListResponseHandler(WelfareListActivity activity, boolean isLoadMore) {
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        activity.onWelfareListLoaded(statusCode, headers, rawJsonResponse, isLoadMore);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        activity.onWelfareListLoaded(statusCode, headers, rawJsonResponse, isLoadMore);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // Returning null makes the parsed response argument always null; the activity works only
        // from the raw JSON.
        return null;
    }
}
