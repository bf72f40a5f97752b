/*
 * Adapts the async HTTP client's JSON callbacks to the app's ResponseCallback and ProgressHandler.
 * parseResponse hands the raw body to the listener, which does the actual parsing and dispatches
 * events. It then returns null, so the library's parsed object is null. onSuccess and onFailure
 * only close the progress dialog, and a failure also posts a toast.
 */
package com.velnevia.community.sdk;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velnevia.community.ProgressHandler;

import org.apache.http.Header;

/*package */final class ApiResponseHandler extends BaseJsonHttpResponseHandler {
    final ProgressHandler progressHandler;
    final ResponseCallback listener;

    ApiResponseHandler(ProgressHandler progressHandler, ResponseCallback listener) {
        this.progressHandler = progressHandler;
        this.listener = listener;
    }

    
    @Override
	protected Object parseResponse(String rawJsonData, boolean isFailure) {
        if (listener != null) {
	        listener.onResponse(rawJsonData);
        }
        
        // Returning null means the parsed object the library passes on to onSuccess and onFailure
        // is null.
        return null;
	}

	@Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, String response, Object data) {
        if (progressHandler != null) {
            progressHandler.sendEmpty(ProgressHandler.DISMISS_DIALOG);
            // data is whatever parseResponse returned, which is null, so the toast is sent with a
            // null object.
            progressHandler.sendObject(ProgressHandler.SHOW_TOAST, data);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            String rawJsonResponse, Object response) {
        if (progressHandler != null) {
            progressHandler.sendEmpty(ProgressHandler.DISMISS_DIALOG);
        }
    }
}
