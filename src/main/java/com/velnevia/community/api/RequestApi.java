/*
 * Request operations that HttpRequest implements once configure has set URL, response type and
 * callback. The variants differ in JSON versus form parameters, an added query string and extra
 * headers.
 */
package com.velnevia.community.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;

public interface RequestApi {
    void postJson(Context context, String json);

    void postJsonWithQuery(Context context, String json, String query, String[] headerKeys, String[] headersValues);

    void postJsonWithHeaders(Context context, String json, String[] headerKeys, String[] headersValues);

    void get(RequestParams params);

    void postWithQuery(RequestParams params, String query);

    void post(RequestParams params);
}
