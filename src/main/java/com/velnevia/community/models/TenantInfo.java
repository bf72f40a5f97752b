/*
 * Read-only Gson model of a tenant's profile, which RoomInfo holds under its Member key. The JSON
 * keys start with capitals and must match the annotation values exactly, and the class has no
 * setters.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

public class TenantInfo {
    /**
     * Id and TenantId are separate numbers, and each falls back to 0 when its key is missing.
     */
    @SerializedName("Id")
    int Id;

    @SerializedName("TenantId")
    int TenantId;

    @SerializedName("Sex")
    int Sex;

    @SerializedName("CityId")
    int CityId;

    @SerializedName("NickName")
    String NickName;

    @SerializedName("Phone")
    String Phone;

    /**
     * Birthday is kept as the raw JSON string, because this class does no date parsing.
     */
    @SerializedName("Birthday")
    String Birthday;

    @SerializedName("Job")
    String Job;

    public String getBirthday() {
        return Birthday;
    }

    public int getCityId() {
        return CityId;
    }

    public int getId() {
        return Id;
    }

    public String getJob() {
        return Job;
    }

    public String getNickName() {
        return NickName;
    }

    public String getPhone() {
        return Phone;
    }

    public int getSex() {
        return Sex;
    }

    public int getTenantId() {
        return TenantId;
    }
}
