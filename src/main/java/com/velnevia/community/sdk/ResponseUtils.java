/*
 * Reads the status code and message fields from a raw API response.
 */
package com.velnevia.community.sdk;

import org.json.JSONObject;

public final class ResponseUtils extends JsonUtils {
    public static boolean isSuccess(String response) {
        JSONObject json = parseObject(response);
        // Empty or unparsable text, a missing code, or any code other than 200 all count as
        // failure.
        return json != null && getInt(json, "code") == 200;
    }

    public static String getMessage(String response) {
        JSONObject json = parseObject(response);
        return getString(json, "message");
    }
}
