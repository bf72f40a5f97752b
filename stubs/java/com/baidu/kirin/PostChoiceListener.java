/*
 * Stand-in for the Baidu kirin update SDK's PostChoiceListener.
 */
package com.baidu.kirin;

import org.json.JSONObject;

public interface PostChoiceListener {
    void PostUpdateChoiceResponse(JSONObject response);
}
