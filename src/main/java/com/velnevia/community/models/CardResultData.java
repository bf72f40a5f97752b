/*
 * Holds the data part of the card list reply: Gson fills cards from list and pageCount from
 * totalPage, while pageIndex has no annotation and binds by its own name.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;
import com.velnevia.community.models.web.Page;

import java.util.ArrayList;

/**
 * data
 */
public class CardResultData {

    @SerializedName("totalRow")
    public int totalRow;
    @SerializedName("totalPage")
    public int pageCount;
    // 页码
    public int pageIndex;
    @SerializedName("page")
    public Page page;

    @SerializedName("list")
    public ArrayList<CardInfo> cards;

}
