/*
 * A read-only name and value pair that Gson fills from the Name and Value keys; both stay null
 * when a key is missing.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

/**
 * 周边信息的一项，如名称为“公交线路”的一项，值为线路说明。
 */
public class NearByInfos {
    @SerializedName("Name")
    String name;
    @SerializedName("Value")
    String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
