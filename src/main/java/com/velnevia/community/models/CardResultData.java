package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * data
 */
public class CardResultData {

    @SerializedName("totalRow")
    public int totalRow;
    /**
     * The JSON key totalPage fills pageCount.
     */
    @SerializedName("totalPage")
    public int pageCount;
    // 页码
    public int pageIndex;
    @SerializedName("page")
    public CardPage page;

    @SerializedName("list")
    public ArrayList<CardInfo> cards;

}
