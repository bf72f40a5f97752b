/*
 * Receives the backend reply for the web-page pay route and passes the raw body to
 * PayPageActivity.processPayUrl. parseResponse returns null, so only the raw string is used, never
 * the parsed argument. The body is printed to standard output on both paths.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.widget.ToastUtils;

import org.apache.http.Header;

class PayUrlHandler extends BaseJsonHttpResponseHandler {
    final PayPageActivity activity;

    PayUrlHandler(PayPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String body, Object o) {
        System.out.println(body);
        // Progress is dismissed before the status check, so it closes even when no toast follows.
        activity.dismissProgress();
        // A failure reported with status 200 gets no toast; any other code shows a message mapped
        // from that code.
        if (statusCode != 200)
            ToastUtils.showToast(activity, ErrorMessages.getErrorMessage(activity, statusCode));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body, Object o) {
        System.out.println(body);
        // Unlike the failure path, success does not dismiss the progress here.
        activity.processPayUrl(body);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
