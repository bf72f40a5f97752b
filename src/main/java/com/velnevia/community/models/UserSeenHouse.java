/*
 * ORM-mapped row of the USER_SEEN_HOUSE table that pairs a user id with a house id, keyed by an
 * auto-incremented Id column. Nothing in this class stops the same user and house pair from being
 * stored more than once.
 */
package com.velnevia.community.models;

import info.zenrovik.orm.annotation.Column;
import info.zenrovik.orm.annotation.Table;

@Table(name = "USER_SEEN_HOUSE")
public class UserSeenHouse {

    /**
     * The primary key is auto-incremented, and the field is public like the others, so the ORM can
     * read and write it directly.
     */
    @Column(name = "Id",primaryKey = true,autoincrement = true)
    public int id;

    @Column(name = "HouseId")
    public int houseId;

    @Column(name = "UserId")
    public int userId;

    public int getHouseId() {
        return houseId;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
