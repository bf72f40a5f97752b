/*
 * A request failure carrying the HTTP status code and the response body text, which getMessage
 * returns instead of Exception's own message.
 */
package com.velnevia.community.api;

public class RequestException extends Exception {

    int code;

    String message;

    @Override
    public String getMessage() {
        return message;
    }


    public RequestException() {

    }

    public RequestException(int statusCode, String message) {
        this.code = statusCode;
        this.message = message;
    }
}
