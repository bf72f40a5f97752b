/*
 * Serves as a RequestManager ResponseCallback. It forwards the response as a WebResult to
 * owner.listener, which is read when the response arrives, so no listener is called if it has been
 * cleared by then.
 */
package com.velnevia.community.helper;

import com.velnevia.community.api.RequestException;
import com.velnevia.community.api.ResponseCallback;
import com.velnevia.community.models.web.WebResult;

/**
 * Reports result type 8. Request failures are only printed and never reach the listener.
 */
class CancelOptInCallback implements ResponseCallback {
    final RequestManager owner;
    CancelOptInCallback(RequestManager owner){
        this.owner = owner;
    }
    @Override
    public void onFailure(RequestException ex) {
        ex.printStackTrace();
    }

    @Override
    public void onSuccess(Object obj) {
        if(owner.listener != null){
            // A response of any other class throws ClassCastException here.
            WebResult result = (WebResult)(obj);
            // The server's code string becomes the status. A non-numeric code throws
            // NumberFormatException.
            owner.listener.onResult(Integer.parseInt(result.getCode()), 8, result);
        }
    }
}
