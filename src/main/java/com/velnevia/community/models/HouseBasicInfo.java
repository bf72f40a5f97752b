/*
 * Holds one house summary under two mappings at once: @SerializedName binds each field to a JSON
 * key for Gson, and @Column binds the same field to a column of the HOUSE_INFO table. The names
 * differ per mapping, so one value can have three spellings, for example JSON girlsNumber, field
 * girlNumber, column GirlsNum. HouseListResult decodes its content array into a list of these.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import info.zenrovik.orm.annotation.Column;
import info.zenrovik.orm.annotation.Table;

import java.io.Serializable;

@Table(name = "HOUSE_INFO")
public class HouseBasicInfo implements Serializable {

    /**
     * HouseId is the primary key column, so each house id names at most one stored row.
     */
    @Column(name = "HouseId", primaryKey = true)
    @SerializedName("houseId")
    public int houseId;

    @SerializedName("housingName")
    @Column(name = "HouseName")
    public String housingName;

    @SerializedName("boysNumber")
    @Column(name = "BoysNum")
    public int boysNumber;

    @SerializedName("girlsNumber")
    @Column(name = "GirlsNum")
    public int girlNumber;

    @SerializedName("loopLine")
    @Column(name = "LoopLine")
    public String loopLine;

    @SerializedName("sampleDescription")
    @Column(name = "Description")
    public String sampleDescription;

    @SerializedName("sampleImageUrl")
    @Column(name = "ImageUrl")
    public String sampleImageUrl;

    /**
     * Prices stay the strings the server sends, so ordering or comparing them needs parsing to
     * numbers first; string order puts "100" before "20".
     */
    @SerializedName("leastPrice")
    @Column(name = "LeastPrice")
    public String leastPrice;

    @SerializedName("mostPrice")
    @Column(name = "MostPrice")
    public String mostPrice;

    /**
     * roomType starts at -1, and since the class has an implicit no-arg constructor that Gson
     * uses, -1 remains when the JSON lacks roomType.
     */
    @SerializedName("roomType")
    @Column(name = "RoomType")
    public int roomType = -1;


    public int getBoysNumber() {
        return boysNumber;
    }

    public int getGirlNumber() {
        return girlNumber;
    }

    public int getHouseId() {
        return houseId;
    }

    public String getHousingName() {
        return housingName;
    }

    public String getLeastPrice() {
        return leastPrice;
    }

    public String getLoopLine() {
        return loopLine;
    }

    public String getMostPrice() {
        return mostPrice;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getSampleDescription() {
        return sampleDescription;
    }

    public String getSampleImageUrl() {
        return sampleImageUrl;
    }

    public void setBoysNumber(int boysNumber) {
        this.boysNumber = boysNumber;
    }

    public void setGirlNumber(int girlNumber) {
        this.girlNumber = girlNumber;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setHousingName(String housingName) {
        this.housingName = housingName;
    }

    public void setLeastPrice(String leastPrice) {
        this.leastPrice = leastPrice;
    }

    public void setLoopLine(String loopLine) {
        this.loopLine = loopLine;
    }

    public void setMostPrice(String mostPrice) {
        this.mostPrice = mostPrice;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSampleDescription(String sampleDescription) {
        this.sampleDescription = sampleDescription;
    }

    public void setSampleImageUrl(String sampleImageUrl) {
        this.sampleImageUrl = sampleImageUrl;
    }
}
