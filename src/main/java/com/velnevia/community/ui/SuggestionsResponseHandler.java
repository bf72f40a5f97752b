package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

/**
 * Sends success and failure to handleFeedbackResponse.
 */
class SuggestionsResponseHandler extends BaseJsonHttpResponseHandler {

    /**
     * Activity whose handleFeedbackResponse receives the status, headers and raw body of the
     * feedback request.
     */
    final SuggestionsActivity activity;

    SuggestionsResponseHandler(SuggestionsActivity activity) {
        this.activity = activity;
    }

    /**
     * The throwable is dropped, so the activity can tell failure from success only by status code
     * and body.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonResponse, Object response) {
        // 请求出错
        activity.handleFeedbackResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        activity.handleFeedbackResponse(statusCode, headers, rawJsonResponse);
    }

    /**
     * Returning null skips JSON parsing; the response argument is always null, and the raw text is
     * the only payload.
     */
    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
