/*
 * Holds one page of house list results for Gson: pageIndex and pageCount give the paging, and the
 * content array becomes a list of HouseBasicInfo that getHouses returns itself, not a copy.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HouseListResult implements Serializable {

    @SerializedName("pageIndex")
    int pageIndex;

    @SerializedName("pageCount")
    int pageCount;

    @SerializedName("content")
    ArrayList<HouseBasicInfo> houses;

    public ArrayList<HouseBasicInfo> getHouses() {
        return houses;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

}
