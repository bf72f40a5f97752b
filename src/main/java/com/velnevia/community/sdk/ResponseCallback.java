/*
 * Base class for response parsers. Subclasses implement onResponse and report outcomes through
 * dispatchEvent or the toast helpers, and each of those does nothing when the ProgressHandler is
 * null.
 */
package com.velnevia.community.sdk;

import com.velnevia.community.ProgressHandler;

/*package*/abstract class ResponseCallback {
    private ProgressHandler progressHandler;

    public ResponseCallback(ProgressHandler handler) {
        progressHandler = handler;
    }

    public abstract void onResponse(String response);

    public void dispatchEvent(int event, Object payload) {
        if (progressHandler != null) {
            progressHandler.sendObject(event, payload);
        }
    }

    public void onError(String msg) {
        if (progressHandler != null) {
            progressHandler.showToast(msg);
        }
    }

    /**
     * Behaves exactly like onError here; subclasses can override the two separately.
     */
    public void onMessageError(String msg) {
        if (progressHandler != null) {
            progressHandler.showToast(msg);
        }
    }
}
