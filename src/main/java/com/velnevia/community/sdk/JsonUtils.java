/*
 * Static helpers that parse JSON text and read fields as strings or ints. Absent keys, JSON null
 * and unparsable text come back as null rather than as exceptions.
 */
package com.velnevia.community.sdk;

import org.json.JSONException;
import org.json.JSONObject;
import org.zw.android.framework.util.NumberUtils;
import org.zw.android.framework.util.StringUtils;

public abstract class JsonUtils {
    public static String getString(JSONObject json, String key) {
        try {
            String value = StringUtils.toNotNullString(json.getString(key));
            // org.json's getString turns a JSON null into the text "null". That text is filtered
            // out here so callers see null instead.
            if (!"null".equals(value)) {
                return value;
            }
        } catch (JSONException e) {
            // missing key yields null
        }

        return null;
    }

    public static JSONObject parseObject(String response) {
        // Empty input returns null without logging; malformed text is logged and also returns
        // null.
        if (!StringUtils.isEmpty(response)) {
            try {
                return new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public static int getInt(JSONObject json, String key) {
        // A missing key reaches NumberUtils.toInt as null, so the result for that case is whatever
        // toInt returns for null.
        return NumberUtils.toInt(getString(json, key));
    }
}
