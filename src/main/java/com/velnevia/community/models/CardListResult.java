/*
 * Top of the card list reply: Gson decodes data into CardResultData next to the time and code
 * values.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

/**
 * 福利卡列表
 */
public class CardListResult {


    @SerializedName("data")
    public CardResultData data;
    @SerializedName("time")
    public long time;
    @SerializedName("code")
    public int code;


}
