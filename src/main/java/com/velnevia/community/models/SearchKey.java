/*
 * ORM-mapped record for the SearchKeys table, holding one row per search text together with the
 * time in its LastTime column. The @Table and @Column annotations bind each public field to its
 * column, and Id is the auto-incremented primary key.
 */
package com.velnevia.community.models;

import info.zenrovik.orm.annotation.Column;
import info.zenrovik.orm.annotation.Table;

import java.util.Date;

@Table(name = "SearchKeys")
public class SearchKey {

    @Column(name = "Id",autoincrement = true,primaryKey = true)
    public int id;

    /**
     * The field lTime maps to the LastTime column, and its accessors are named getlTime and
     * setlTime.
     */
    @Column(name = "LastTime")
    public Date lTime;

    @Column(name = "Text")
    public String text;

    public int getId() {
        return this.id;
    }

    public Date getlTime() {
        return lTime;
    }

    public String getText() {
        return text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setlTime(Date lTime) {
        this.lTime = lTime;
    }

    public void setText(String text) {
        this.text = text;
    }
}
