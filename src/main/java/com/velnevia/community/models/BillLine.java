/*
 * Gson maps the capitalised keys onto these fields. ChildLines nests further BillLine objects, so
 * a line forms a tree of any depth. childLines stays null when the key is absent.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 账单明细的一行，可带子行。键与 BillDetails 一样首字母大写。
 */
public class BillLine implements Serializable {
    @SerializedName("Name")
    String name;
    @SerializedName("Description")
    String description;
    @SerializedName("Amount")
    double amount;
    @SerializedName("ChildLines")
    ArrayList<BillLine> childLines;

    public double getAmount() {
        return amount;
    }

    public ArrayList<BillLine> getChildLines() {
        return childLines;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
