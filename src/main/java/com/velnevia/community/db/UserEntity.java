/*
 * Maps a stored login, username and password, onto the user table for the ORM helper.
 */
package com.velnevia.community.db;

import info.zenrovik.orm.annotation.Column;
import info.zenrovik.orm.annotation.Table;

@Table(name = "user")
public class UserEntity {

    @Column(name = "username")
    public String username;
    @Column(name = "password")
    public String password;
}
