/*
 * A plain mutable holder; tagObj is untyped, so readers must cast it to whatever type the caller
 * stored.
 */
package com.velnevia.community.models;

/**
 * 热门链接格子：图片、说明，以及挂在格子上的 tag 对象。
 */
public class HotlinkModel {
    String description;
    String imageUrl;
    Object tagObj;

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Object getTagObj() {
        return tagObj;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTagObj(Object tagObj) {
        this.tagObj = tagObj;
    }
}
