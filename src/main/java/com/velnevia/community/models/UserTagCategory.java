/*
 * Models one tag category and the tags it groups; LabelResponseCallback reads getCode and getTags
 * to build one label list per category code.
 */
package com.velnevia.community.models;

import java.util.List;

public class UserTagCategory {
    private int Id;
    /**
     * Unlike the other fields, Tags is package-private, so code in this package can set it
     * directly without setTags.
     */
    List<UserTag> Tags;
    /**
     * Code, not Id, is the key under which a category's labels are stored in
     * UserdataActivity.labelsByCategory.
     */
    private int Code;
    private String CategoryName;

    public UserTagCategory() {
    }


    public String getCategoryName() {
        return this.CategoryName;
    }

    public int getCode() {
        return this.Code;
    }

    public int getId() {
        return this.Id;
    }

    /**
     * Returns the list itself; it is null until it is set or deserialized.
     */
    public List<UserTag> getTags() {
        return this.Tags;
    }

    public void setCategoryName(String categoryName) {
        this.CategoryName = categoryName;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public void setId(int id) {
        this.Id = id;
    }

    /**
     * Stores the given list by reference, so later changes to that list show through getTags.
     */
    public void setTags(List<UserTag> tags) {
        this.Tags = tags;
    }
}
