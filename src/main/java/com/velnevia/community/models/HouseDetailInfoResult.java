/*
 * Holds the full detail of one house as Gson decodes it, including lists of RoomInfo and
 * NearByInfos, a PublicInfo object and an array of image strings. Only the collected flag and the
 * two coordinates have setters, so code outside this package can change those three fields and
 * nothing else.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HouseDetailInfoResult {

    @SerializedName("houseId")
    int houseId;

    @SerializedName("isCollected")
    boolean isCollected;

    @SerializedName("housingName")
    String housingName;

    @SerializedName("houseNumber")
    String houseNumber;

    @SerializedName("applyInNumber")
    String applyInNumber;

    @SerializedName("locationInfo")
    String locationInfo;

    @SerializedName("nearbyStoreInfo")
    String nearbyStoreInfo;

    @SerializedName("detailInfo")
    String detailInfo;

    @SerializedName("nearbySubway")
    String nearbySubway;

    /**
     * The JSON key roomInfoContent fills rooms, which is read through getRooms.
     */
    @SerializedName("roomInfoContent")
    ArrayList<RoomInfo> rooms;

    @SerializedName("detailImg")
    String[] detailImg;

    /**
     * The lat and lng keys fill latitude and longitude; a missing key leaves 0.0, which is also a
     * valid coordinate, so absence cannot be told from zero.
     */
    @SerializedName("lat")
    double latitude;

    @SerializedName("lng")
    double longitude;

    /**
     * AllNearByInfos, TotalFloor, Floor and ExternalCode start with a capital letter, unlike the
     * other keys, and Gson matches keys case-sensitively.
     */
    @SerializedName("AllNearByInfos")
    ArrayList<NearByInfos> allNearByInfos;

    @SerializedName("TotalFloor")
    int totalFloor;

    @SerializedName("Floor")
    int floor;

    @SerializedName("ExternalCode")
    String externalCode;

    @SerializedName("publicInfo")
    PublicInfo publicInfo;

    public ArrayList<NearByInfos> getAllNearByInfos() {
        return allNearByInfos;
    }

    public String getApplyInNumber() {
        return applyInNumber;
    }

    /**
     * Returns the stored array itself, so changes by a caller alter this object's images.
     */
    public String[] getDetailImg() {
        return detailImg;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public String getExternalCode() {
        return externalCode;
    }

    public int getFloor() {
        return floor;
    }

    public int getHouseId() {
        return houseId;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getHousingName() {
        return housingName;
    }

    /**
     * The collected flag is read through getIsCollected, not an is-prefixed getter.
     */
    public boolean getIsCollected() {
        return isCollected;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNearbyStoreInfo() {
        return nearbyStoreInfo;
    }

    public String getNearbySubway() {
        return nearbySubway;
    }

    public PublicInfo getPublicInfo() {
        return publicInfo;
    }

    public ArrayList<RoomInfo> getRooms() {
        return rooms;
    }

    public int getTotalFloor() {
        return totalFloor;
    }

    public void setIsCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public void setLatitude(double lat) {
        this.latitude = lat;
    }

    public void setLongitude(double lng) {
        this.longitude = lng;
    }
}
