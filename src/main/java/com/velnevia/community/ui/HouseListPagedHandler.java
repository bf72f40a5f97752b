package com.velnevia.community.ui;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Same forwarding as HouseListJsonHandler: fragment first, then superclass, with the refresh flag
 * fixed at construction.
 */
class HouseListPagedHandler extends JsonHttpResponseHandler {

    final HouseListFragment fragment;
    final boolean refresh;

    HouseListPagedHandler(HouseListFragment fragment, boolean refresh) {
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
        // Only the String-body failure overload reaches the fragment.
        fragment.onRequestFailed(statusCode, headers, responseString, throwable);
        super.onFailure(statusCode, headers, responseString, throwable);
    }
}
