/*
 * Maps a row of the constellation table through ORM annotations: ID is the primary key, so each id
 * names at most one row. The row also has a NAME string and the double MINI and MAXI columns, with
 * a getter and setter mirroring each public field.
 */
package com.velnevia.community.models;

import info.zenrovik.orm.annotation.Column;
import info.zenrovik.orm.annotation.Table;

/**
 * 星座信息
 */
@Table(name = "constellation")
public class Constellation {

    @Column(name = "ID", primaryKey = true)
    public int id;

    @Column(name = "NAME")
    public String name;

    @Column(name = "MAXI")
    public double maxI;

    @Column(name = "MINI")
    public double minI;

    public int getId() {
        return id;
    }

    public double getMaxI() {
        return maxI;
    }

    public double getMinI() {
        return minI;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaxI(double maxI) {
        this.maxI = maxI;
    }

    public void setMinI(double minI) {
        this.minI = minI;
    }

    public void setName(String name) {
        this.name = name;
    }
}
