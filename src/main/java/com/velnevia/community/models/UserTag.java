/*
 * Plain bean for one tag, holding its id, the id of its category, its name, and its creation and
 * modification times. The times are kept as strings rather than dates, and every setter assigns
 * without validation.
 */
package com.velnevia.community.models;

public class UserTag {
    private int Id;
    private int TagCategoryId;
    private String TagName;
    private String CreateTime;
    private String ModifyTime;

    /**
     * The id fields start at 0 and the string fields at null until their setters are called.
     */
    public UserTag() {
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public int getId() {
        return this.Id;
    }

    public String getModifyTime() {
        return this.ModifyTime;
    }

    /**
     * Holds only the category's numeric id, not a reference to a category object.
     */
    public int getTagCategoryId() {
        return this.TagCategoryId;
    }

    public String getTagName() {
        return this.TagName;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public void setModifyTime(String modifyTime) {
        this.ModifyTime = modifyTime;
    }

    public void setTagCategoryId(int tagCategoryId) {
        this.TagCategoryId = tagCategoryId;
    }

    public void setTagName(String tagName) {
        this.TagName = tagName;
    }
}
