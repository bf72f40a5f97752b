/*
 * Gson model for one room listing. It carries price, area, images, amenity flags, occupancy
 * counts, the renter's head image and gender, and nested tenant and tag objects. Fields are bound
 * to JSON keys through @SerializedName, and several keys differ from the field names: roomImages
 * feeds images, roomid feeds roomId, renterGender feeds renterSex and propleNumber feeds
 * peopleNumber. Balcony, bath room, bay window and rental status each have both a get and an is
 * accessor. Only part of the fields have setters, so callers can adjust those after
 * deserialization.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;
import com.velnevia.community.models.web.AllUserTagData;

import java.util.ArrayList;

public class RoomInfo {
    @SerializedName("price")
    double price;

    @SerializedName("area")
    double area;

    @SerializedName("roomImages")
    ArrayList<String> images;

    /**
     * The JSON key is the all-lower-case roomid, and a response that lacks it leaves roomId at 0.
     */
    @SerializedName("roomid")
    int roomId;

    @SerializedName("renterHeadImageUrl")
    String renterHeadImageUrl;

    @SerializedName("isRental")
    boolean isRental;

    @SerializedName("balcony")
    boolean balcony;

    @SerializedName("bathRoom")
    boolean bathRoom;

    @SerializedName("bayWindow")
    boolean bayWindow;

    /**
     * The field is named renterSex, but Gson fills it from the renterGender key.
     */
    @SerializedName("renterGender")
    int renterSex;

    /**
     * Gson matches only the annotation value, so this field fills from propleNumber and not from
     * peopleNumber.
     */
    @SerializedName("propleNumber")
    int peopleNumber;

    @SerializedName("airNumber")
    int airNumber;

    @SerializedName("intakeInfo")
    String intakeInfo;

    @SerializedName("roomName")
    String roomName;

    /**
     * The nested JSON object is deserialized into a TenantInfo, and the field stays null when the
     * Member key is absent.
     */
    @SerializedName("Member")
    TenantInfo Member;

    /**
     * Filled from the Tag key as an AllUserTagData, and left null when that key is absent.
     */
    @SerializedName("Tag")
    AllUserTagData Tag;

    public int getAirNumber() {
        return airNumber;
    }

    public double getArea() {
        return area;
    }

    public boolean getBalcony() {
        return balcony;
    }

    public boolean getBathRoom() {
        return bathRoom;
    }

    public boolean getBayWindow() {
        return bayWindow;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this room's images.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public String getIntakeInfo() {
        return intakeInfo;
    }

    public boolean getIsRental() {
        return isRental;
    }

    public TenantInfo getMember() {
        return Member;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    public double getPrice() {
        return price;
    }

    public String getRenterHeadImageUrl() {
        return renterHeadImageUrl;
    }

    public int getRenterSex() {
        return renterSex;
    }

    public int getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public AllUserTagData getTag() {
        return Tag;
    }

    /**
     * These is-prefixed accessors read the same fields as getBalcony, getBathRoom, getBayWindow
     * and getIsRental above.
     */
    public boolean isBalcony() {
        return balcony;
    }

    public boolean isBathRoom() {
        return bathRoom;
    }

    public boolean isBayWindow() {
        return bayWindow;
    }

    public boolean isRental() {
        return isRental;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public void setIsRental(boolean isRental) {
        this.isRental = isRental;
    }

    public void setBathRoom(boolean bathRoom) {
        this.bathRoom = bathRoom;
    }

    public void setBayWindow(boolean bayWindow) {
        this.bayWindow = bayWindow;
    }

    public void setBalcony(boolean balcony) {
        this.balcony = balcony;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setIntakeInfo(String intakeInfo) {
        this.intakeInfo = intakeInfo;
    }

    public void setPeopleNumber(int peopleNumber) {
        this.peopleNumber = peopleNumber;
    }

    /**
     * Takes an int that Java widens into the double field, so for example setPrice(1200) stores
     * 1200.0.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setRenterHeadImageUrl(String renterHeadImageUrl) {
        this.renterHeadImageUrl = renterHeadImageUrl;
    }

    public void setRenterSex(int renterSex) {
        this.renterSex = renterSex;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
