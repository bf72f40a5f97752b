/*
 * Because the ORM and Gson share one set of fields, a City parsed from JSON can be stored as a row
 * without conversion. The centre coordinates have getters but no setters.
 */
package com.velnevia.community.models;

import com.google.gson.annotations.SerializedName;

import info.zenrovik.orm.annotation.Column;
import info.zenrovik.orm.annotation.Table;

/**
 * 城市，同时是 uoko.db 里的 City 表。Gson 的键与列名相同。
 */
@Table(name = "City")
public class City {

    /**
     * As the primary key, this id identifies a single row, so two Cities with the same id map to
     * the same row.
     */
    @Column(name = "CityId", primaryKey = true)
    @SerializedName("CityId")
    public int id;

    @Column(name = "Name")
    @SerializedName("Name")
    public String name;

    // 地图中心点
    @Column(name = "CenterLat")
    @SerializedName("CenterLat")
    public double centerLat;

    @Column(name = "CenterLng")
    @SerializedName("CenterLng")
    public double centerLng;

    public double getCenterLat() {
        return centerLat;
    }

    public double getCenterLng() {
        return centerLng;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
