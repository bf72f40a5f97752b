/*
 * Holds house filter choices with defaults: empty Region and Trading, a price range from 0 to
 * 99999, -1 for arrivalTime, houseType and roommateType, and no preparation options.
 */
package com.velnevia.community.models;

import com.velnevia.community.widget.HouseFeatureOptions;

public class HouseFilterInfo {

    public int city_id;
    public String Region = "";
    public String Trading = "";
    public int floorPrice = 0;
    public int upperPrice = 99999;
    public int arrivalTime = -1;
    public int houseType = -1;
    public int roommateType = -1;
    public HouseFeatureOptions preparation = null;
}
