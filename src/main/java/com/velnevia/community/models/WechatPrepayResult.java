/*
 * Read-only Gson model of a WeChat prepay response, holding the prepay id, a nonce string, a
 * timestamp, a signature and a result string. Every value, the timestamp included, is held as a
 * String, and the class has no setters.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

public class WechatPrepayResult {
    @SerializedName("prepayId")
    String prepayId;

    @SerializedName("noncestr")
    String noncestr;

    @SerializedName("timestamp")
    String timestamp;

    @SerializedName("sign")
    String sign;

    /**
     * The result field is kept as free text, and this class does not interpret it.
     */
    @SerializedName("result")
    String result;

    public String getNoncestr() {
        return noncestr;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getResult() {
        return result;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
