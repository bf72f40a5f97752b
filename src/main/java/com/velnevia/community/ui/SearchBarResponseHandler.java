/*
 * Passes the outcome of the search bar's HTTP request to SearchBarView.handleResponse, giving
 * success and failure the same status, headers and raw body, so the view must judge the outcome
 * from those. Because parsing is skipped, the parsed response is always null.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class SearchBarResponseHandler extends BaseJsonHttpResponseHandler {

    final SearchBarView view;

    SearchBarResponseHandler(SearchBarView view) {
        this.view = view;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        // 请求出错
        view.handleResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        view.handleResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
