/*
 * Holds a login response that Gson deserializes, binding each field to the JSON key named in its
 * @SerializedName annotation. The class has only getters and no setters, so values arrive through
 * deserialization or through code in the same package.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

public class LoginResult {
    @SerializedName("openid")
    String openid;

    @SerializedName("nickName")
    String nickName;

    /**
     * A JSON response without this key leaves userId at the int default of 0.
     */
    @SerializedName("userId")
    int userId;

    @SerializedName("headImageUrl")
    String headImageUrl;

    @SerializedName("company")
    String company;

    @SerializedName("job")
    String job;

    @SerializedName("sex")
    int sex;

    @SerializedName("token")
    String token;

    public String getCompany() {
        return company;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getJob() {
        return job;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenid() {
        return openid;
    }

    public int getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    /**
     * The getter is named with upper-case ID, while the field and its JSON key are userId.
     */
    public int getUserID() {
        return userId;
    }
}
