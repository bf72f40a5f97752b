/*
 * Receives a request's result: data on success, or a RequestException on failure.
 */
package com.velnevia.community.api;

public interface ResponseCallback {
    void onFailure(RequestException exception);

    void onSuccess(Object result);
}
