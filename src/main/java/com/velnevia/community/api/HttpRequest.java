/*
 * Sends asynchronous HTTP GET and POST requests to one configured URL and turns each response into
 * a callback. configure must run first, since every send method reads url, and handleResponse
 * reads responseType and callback. Each send method logs the request, builds a fresh
 * AsyncHttpClient into client, and hands this instance to a new RawResponseHandler. handleResponse
 * maps a status code and body text to onSuccess, with either the raw text or a Gson-parsed object,
 * or to onFailure.
 */
package com.velnevia.community.api;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.velnevia.community.log.Logger;

import java.nio.charset.UnsupportedCharsetException;
import java.lang.reflect.Type;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class HttpRequest implements RequestApi {

    String url;
    Type responseType;
    ResponseCallback callback;
    /**
     * Replaced by a new instance on every send, so it refers only to the client of the latest
     * request.
     */
    AsyncHttpClient client;

    /**
     * When callback is null, nothing happens beyond logging. Status 200 through 300 inclusive
     * counts as success: for example, 300 goes to onSuccess, while 301 or 404 goes to onFailure.
     */
    void handleResponse(int statusCode, Header[] headers, String result) {
        Logger.info("JsonText", result == null ? "" : result);
        if (callback != null) {
            if (statusCode >= 200 && statusCode <= 300) {
                // With no responseType, the body text itself is passed on, and it may be null.
                if (responseType == null) {
                    //返回字符
                    callback.onSuccess(result);
                } else {
                    Object data = null;
                    // A null or empty body, or a Gson parse error, still yields onSuccess(null)
                    // rather than a failure, so the callback can receive null data.
                    try {
                        if (result != null && !result.isEmpty())
                            data = new Gson().fromJson(result, responseType);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    callback.onSuccess(data);
                }
            } else {
                // The failure always carries the status code, and a null body becomes an empty
                // message.
                if (result != null && !result.isEmpty()) {
                    callback.onFailure(new RequestException(statusCode, result));
                } else {
                    callback.onFailure(new RequestException(statusCode, ""));
                }

            }
        }
    }

    /**
     * Overwrites all three fields and returns this, so the call can be chained with a send method.
     * Reusing one instance for another URL replaces the earlier callback and response type.
     */
    public RequestApi configure(String url, Type responseType, ResponseCallback callback) {
        this.responseType = responseType;
        this.callback = callback;
        this.url = url;
        return this;
    }

    @Override
    public void postJson(Context context, String json) {
        Logger.info("Url", url);
        Logger.info("Method", "HTTP-POST");
        try {
            // The JSON is encoded as UTF-8 and sent as application/json. If an
            // UnsupportedCharsetException is thrown, it is only printed, no request is sent and no
            // callback fires.
            StringEntity entity = new StringEntity(json, "UTF-8");
            client = new AsyncHttpClient();
            client.post(context, url, entity, "application/json", new RawResponseHandler(this));
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postJsonWithQuery(Context context, String json, String query, String[] headerKeys, String[] headersValues) {
        try {
            Logger.info("Url", url+"?"+query);
            Logger.info("json", json);
            Logger.info("headerKeys",headerKeys.toString());
            Logger.info("headerValues",headersValues.toString());
            Logger.info("Method", "HTTP-POST");
            StringEntity entity = new StringEntity(json, "UTF-8");
            client = new AsyncHttpClient();
            // Keys and values are paired by index, so headersValues needs at least as many entries
            // as headerKeys. The headers go only on this call's new client.
            for(int i=0; i<headerKeys.length;i++){
                client.addHeader(headerKeys[i],headersValues[i]);
            }
            // query is appended after '?' exactly as given: url "/a" with query "p=1" becomes
            // "/a?p=1".
            client.post(context, url+"?"+query, entity, "application/json", new RawResponseHandler(this));
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postJsonWithHeaders(Context context, String json, String[] headerKeys, String[] headersValues) {
        Logger.info("Url", url);
        Logger.info("headerKeys",headerKeys.toString());
        Logger.info("headerValues",headersValues.toString());
        Logger.info("Method", "HTTP-POST");
        try {
            StringEntity entity = new StringEntity(json, "UTF-8");
            client = new AsyncHttpClient();
            for(int i=0; i<headerKeys.length;i++){
                client.addHeader(headerKeys[i],headersValues[i]);
            }
            client.post(context, url, entity, "application/json", new RawResponseHandler(this));
        } catch (UnsupportedCharsetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void get(RequestParams params) {
        Logger.info("Url", url);
        Logger.info("Params", params.toString());
        Logger.info("Method", "HTTP-GET");
        client = new AsyncHttpClient();
        // params must be non-null, because its toString is logged before sending. The client sends
        // the params as the GET query.
        client.get(url, params, new RawResponseHandler(this));
    }

    @Override
    public void postWithQuery(RequestParams params, String query) {
        Logger.info("Url", url + "?" + query);
        Logger.info("Params", params.toString());
        Logger.info("Method", "HTTP-POST");
        client = new AsyncHttpClient();
        // The form params go in the POST body, while query goes on the URL after '?'.
        client.post(url + "?" + query, params, new RawResponseHandler(this));
    }

    @Override
    public void post(RequestParams params) {
        Logger.info("Url", url);
        Logger.info("Params", params.toString());
        Logger.info("Method", "HTTP-POST");
        client = new AsyncHttpClient();
        client.post(url, params, new RawResponseHandler(this));
    }
}
