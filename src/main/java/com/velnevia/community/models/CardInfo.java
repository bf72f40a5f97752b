/*
 * Holds one card as Gson decodes it into public fields that are read and written directly, with no
 * accessors; dates and validity bounds are longs and the discount value an int.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 福利卡
 */

public class CardInfo implements Serializable {


    private static final long serialVersionUID = 3757430004946728863L;
    public static final int TYPE_DERATE = 0;
    public static final int TYPE_DISCOUNT = 1;
    public static final int STATE_UNUSE = 1;
    public static final int STATE_USED = 2;

    @SerializedName("createDate")
    public long createDate;
    @SerializedName("description")
    public String description;
    @SerializedName("discountMode")
    public int discountMode;
    @SerializedName("discountValue")
    public int discountValue;
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("state")
    public int state;
    @SerializedName("validityBegin")
    public long validityBegin;
    @SerializedName("validityEnd")
    public long validityEnd;
    @SerializedName("code")
    public String code;
    public long SystemTime;// 系统时间
    public boolean isExpires;//是否过期

}
