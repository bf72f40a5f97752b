/*
 * Response handler for requests whose outcome PayPageActivity ignores. Both callbacks are empty
 * and parseResponse returns null, so neither success nor failure changes the page or shows
 * anything to the user.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

class PayPageNoopHandler extends BaseJsonHttpResponseHandler {
    final PayPageActivity activity;

    PayPageNoopHandler(PayPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode,
                          Header[] headers,
                          Throwable throwable,
                          String body,
                          Object o) {

    }

    @Override
    public void onSuccess(int statusCode,
                          Header[] headers,
                          String body, Object o) {

    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
