package com.velnevia.community.sdk;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.velnevia.community.ProgressHandler;

import org.apache.http.Header;

/*package */final class ApiResponseHandler extends BaseJsonHttpResponseHandler {
    final ProgressHandler callback;
    final ResponseCallback handler;

    ApiResponseHandler(ProgressHandler callback, ResponseCallback listener) {
        this.callback = callback;
        this.handler = listener;
    }

    
    @Override
	protected Object parseResponse(String rawJsonData, boolean isFailure) {
        if (handler != null) {
	        handler.onResponse(rawJsonData);
        }
        
        return null;
	}

	@Override
    public void onFailure(int statusCode, Header[] headers,
            Throwable throwable, String response, Object data) {
        if (callback != null) {
            callback.sendEmpty(ProgressHandler.DISMISS_DIALOG);
            callback.sendObject(ProgressHandler.SHOW_TOAST, data);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
            String rawJsonResponse, Object response) {
        if (callback != null) {
            callback.sendEmpty(ProgressHandler.DISMISS_DIALOG);
        }
    }
}
