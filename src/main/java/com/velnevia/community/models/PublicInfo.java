/*
 * Read-only Gson model of shared-facility flags, with one boolean per amenity and each bound to a
 * JSON key through @SerializedName. It has no setters, so values come from deserialization, and
 * any key missing from the JSON leaves its flag false.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

public class PublicInfo {
    /**
     * Gson reads these package-private fields by reflection, so renaming a field changes nothing
     * on the wire, while changing an annotation value changes the JSON key that is expected.
     */
    @SerializedName("bathHeater")
    boolean bathHeater;

    @SerializedName("waterHeater")
    boolean waterHeater;

    @SerializedName("washer")
    boolean washer;

    @SerializedName("fridge")
    boolean fridge;

    @SerializedName("mop")
    boolean mop;

    @SerializedName("broom")
    boolean broom;

    @SerializedName("microwaveOven")
    boolean microwaveOven;

    @SerializedName("publicKitchen")
    boolean publicKitchen;

    @SerializedName("wifi")
    boolean wifi;

    @SerializedName("publicStorage")
    boolean publicStorage;

    @SerializedName("diningTable")
    boolean diningTable;

    @SerializedName("diningChair")
    boolean diningChair;

    /**
     * Boolean getters use the get prefix, and each one returns its field unchanged.
     */
    public boolean getBathHeater() {
        return bathHeater;
    }

    public boolean getBroom() {
        return broom;
    }

    public boolean getDiningChair() {
        return diningChair;
    }

    public boolean getDiningTable() {
        return diningTable;
    }

    public boolean getFridge() {
        return fridge;
    }

    public boolean getMicrowaveOven() {
        return microwaveOven;
    }

    public boolean getMop() {
        return mop;
    }

    public boolean getPublicKitchen() {
        return publicKitchen;
    }

    public boolean getPublicStorage() {
        return publicStorage;
    }

    public boolean getWasher() {
        return washer;
    }

    public boolean getWaterHeater() {
        return waterHeater;
    }

    public boolean getWifi() {
        return wifi;
    }
}
