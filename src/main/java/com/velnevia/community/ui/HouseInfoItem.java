/*
 * Holds one room entry's id, name and price, plus the HouseInfoActivity passed in at construction.
 */
package com.velnevia.community.ui;

public class HouseInfoItem {

    public int id;
    public String name;
    public double price;

    final HouseInfoActivity activity;

    public HouseInfoItem(HouseInfoActivity activity, int id, String name, double price) {
        this.activity = activity;
        this.id = id;
        this.name = name;
        this.price = price;
    }
}
