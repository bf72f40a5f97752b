/*
 * Read-only Gson model that links a member id to a list of tag category strings and a
 * constellation string.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TenantTag {
    @SerializedName("MemberId")
    int MemberId;

    @SerializedName("TagCategorys")
    ArrayList<String> TagCategorys;

    @SerializedName("Constellation")
    String Constellation;

    public String getConstellation() {
        return Constellation;
    }

    public int getMemberId() {
        return MemberId;
    }

    /**
     * Returns the stored list directly, and gives null when the JSON has no TagCategorys key.
     */
    public ArrayList<String> getTagCategorys() {
        return TagCategorys;
    }
}
