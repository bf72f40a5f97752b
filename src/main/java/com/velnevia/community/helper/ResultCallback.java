/*
 * Receives a status code, a type value and a result payload from request callbacks.
 */
package com.velnevia.community.helper;

public interface ResultCallback {
    public void onResult(int code ,int type, Object message);
}
