/*
 * Bridges the async HTTP library to HttpRequest. Both success and failure end in
 * owner.handleResponse with the status, headers and body text, so HttpRequest does all parsing and
 * error handling. Failures are also logged through Logger.
 */
package com.velnevia.community.api;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velnevia.community.log.Logger;

import java.net.SocketTimeoutException;

import org.apache.http.Header;

/**
 * Passes only the raw text to the owning HttpRequest. parseResponse returns null, so the library
 * never parses the body itself.
 */
class RawResponseHandler extends BaseJsonHttpResponseHandler {

    /**
     * The request that built this handler; every result goes back to it.
     */
    final HttpRequest owner;

    RawResponseHandler(HttpRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          String rawJsonData, Object errorResponse) {
        // On a timeout, a fixed text is sent as the body so the failure message is not empty.
        // Other failures pass the body.
        if (throwable instanceof SocketTimeoutException) {
            this.owner.handleResponse(statusCode, headers, "连接不到服务器");
        } else {
            this.owner.handleResponse(statusCode, headers, rawJsonData);
        }
        // Logged after the owner has handled the result; the message carries only the throwable's
        // toString.
        Logger.error("at com.velnevia.community.webrequest.Request.onFailure：" + throwable.toString());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        this.owner.handleResponse(statusCode, headers, rawJsonResponse);
    }

    @Override
    protected Object parseResponse(String rawJsonData, boolean isFailure) {
        // Returning null makes the parsed-object argument null in onSuccess and onFailure; neither
        // method reads it.
        return null;
    }
}
