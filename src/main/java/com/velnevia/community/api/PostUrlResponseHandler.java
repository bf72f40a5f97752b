package com.velnevia.community.api;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velnevia.community.log.Logger;

import java.net.SocketTimeoutException;

import org.apache.http.Header;

/**
 * Forwards the raw text of POST-with-query responses to the owner. parseResponse returns null, so
 * the library does no parsing.
 */
class PostUrlResponseHandler extends BaseJsonHttpResponseHandler {

    final HttpRequest owner;

    PostUrlResponseHandler(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          String rawJsonData, Object errorResponse) {
        // On a timeout, a fixed text becomes the body so the failure message is not empty. Other
        // failures pass the body.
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
