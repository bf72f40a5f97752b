/*
 * Fields have getters only, so outside the package an instance is read-only; serialization keeps
 * all four fields.
 */
package com.velnevia.community.models;

import java.io.Serializable;

/**
 * 地图上的一个小区：编号、房源数与坐标。放进地图标记的 Bundle，所以可序列化。
 */
public class Community implements Serializable {
    // 小区编号，查询小区房源时作为 CommunityCode
    String id;
    int roomCount;
    double lat;
    double lng;

    public String getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getRoomCount() {
        return roomCount;
    }
}
