/*
 * Routes a JSON house-list result back to HouseListFragment. Success calls onRequestSucceeded with
 * the parsed JSONObject and the refresh flag given at construction. Failure calls onRequestFailed
 * with the text body and the error. Each override then calls its superclass method.
 */
package com.velnevia.community.ui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class HouseListJsonHandler extends JsonHttpResponseHandler {

    final HouseListFragment fragment;
    final boolean refresh;

    HouseListJsonHandler(HouseListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        fragment.onRequestSucceeded(statusCode, headers, response, refresh);
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        fragment.onRequestFailed(statusCode, headers, responseString, throwable);
        super.onFailure(statusCode, headers, responseString, throwable);
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onFinish() {
        super.onFinish();
    }
}
