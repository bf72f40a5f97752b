/*
 * Gson reads and writes every field under the capitalised keys shown. Renaming a Java field keeps
 * the JSON unchanged, but changing a key affects both parsing and saving. Every field except id
 * has a setter, so the id from the server is kept through edits.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

/**
 * 会员资料。键与 TenantInfo 一样首字母大写；保存时整个对象用 Gson 序列化回服务器。
 */
public class Member {
    @SerializedName("Id")
    int id;

    // 0 男，1 女
    @SerializedName("Sex")
    int sex;

    /**
     * Stays 0 when the key is missing from the JSON.
     */
    @SerializedName("CityId")
    int cityId;

    @SerializedName("NickName")
    String nickName;

    // 如 1990-05-01T00:00:00
    @SerializedName("Birthday")
    String birthday;

    @SerializedName("Job")
    String job;

    @SerializedName("CompanyName")
    String companyName;

    @SerializedName("Location")
    String location;

    public String getBirthday() {
        return birthday;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getId() {
        return id;
    }

    public String getJob() {
        return job;
    }

    public String getLocation() {
        return location;
    }

    public String getNickName() {
        return nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
