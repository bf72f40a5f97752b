/*
 * Loads the coefficients for HouseInfoActivity. A successful body goes to parseCoefficients as
 * text; a failure shows a toast with an error text chosen from the status code.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velnevia.community.helper.ErrorMessages;
import com.velnevia.community.widget.ToastUtils;

import org.apache.http.Header;

/**
 * Only a successful response reaches parseCoefficients. A failure shows its error message.
 */
class HouseInfoCoefficientsHandler extends BaseJsonHttpResponseHandler {
    final HouseInfoActivity activity;

    HouseInfoCoefficientsHandler(HouseInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawData, Object response) {
        // On failure nothing is handed to the activity except the toast, and the throwable and
        // body are dropped.
        ToastUtils.showToast(activity, ErrorMessages.getErrorMessage(activity, statusCode));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawData, Object response) {
        // The status code and headers are dropped on success; parseCoefficients receives only the
        // body text.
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
