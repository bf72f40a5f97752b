package com.velnevia.community.sdk;

import com.velnevia.community.ProgressHandler;

/*package*/abstract class ResponseCallback {
    private ProgressHandler callback;

    public ResponseCallback(ProgressHandler handler) {
        callback = handler;
    }

    public abstract void onResponse(String response);

    public void dispatchEvent(int event, Object payload) {
        if (callback != null) {
            callback.sendObject(event, payload);
        }
    }

    public void onError(String msg) {
        if (callback != null) {
            callback.showToast(msg);
        }
    }

    public void onMessageError(String msg) {
        if (callback != null) {
            callback.showToast(msg);
        }
    }
}
