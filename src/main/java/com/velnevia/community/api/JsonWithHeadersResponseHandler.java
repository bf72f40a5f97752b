package com.velnevia.community.api;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velnevia.community.log.Logger;

import java.net.SocketTimeoutException;

import org.apache.http.Header;

/**
 * Forwards the raw text of JSON POST responses sent with headers to the owner. parseResponse
 * returns null, so nothing is parsed here.
 */
class JsonWithHeadersResponseHandler extends BaseJsonHttpResponseHandler {

    final HttpRequest owner;

    JsonWithHeadersResponseHandler(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          String rawJsonData, Object errorResponse) {
        // A timeout gives a fixed body text so the failure message is not empty. Other failures
        // pass the body.
        if (throwable instanceof SocketTimeoutException) {
            this.owner.handleResponse(statusCode, headers, "连接不到服务器");
        } else {
            this.owner.handleResponse(statusCode, headers, rawJsonData);
        }
        Logger.error("at com.velnevia.community.webrequest.Request.onFailure：" + throwable.toString());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        this.owner.handleResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        return null;
    }
}
