/*
 * Maps one row of the CachingObject table through ORM annotations: the Key column is the primary
 * key, so each key names at most one row, and Body holds the raw bytes.
 */
package com.velnevia.community.models;

import info.zenrovik.orm.annotation.Column;
import info.zenrovik.orm.annotation.Table;

/**
 * Cached byte body stored under a key
 */
@Table(name = "CachingObject")
public class CachingObject {

    // the key of the object
    @Column(name = "Key", primaryKey = true)
    public String key;

    @Column(name = "Body")
    public byte[] body;


    public CachingObject() {
    }

    public CachingObject(String key, byte[] body) {
        this.key = key;
        this.body = body;
    }

    /**
     * Returns the stored array itself, so writes to it change this object's body.
     */
    public byte[] getBody() {
        return body;
    }

    public String getKey() {
        return key;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
