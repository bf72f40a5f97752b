/*
 * Carries one label shown on screen; only attach can change after construction, through setAttach.
 */
package com.velnevia.community.models;

/**
 * 界面上的一个标签：UserTag 的 id、名称，加上所属分类的 code（groupId）与是否选中。
 */
public class UserLabel {
    int id;
    String name;
    int groupId;
    boolean attach;

    /**
     * LabelResponseCallback passes the category's code as groupId, not the category's id, and
     * always passes attach as true.
     */
    public UserLabel(int id, String name, int groupId, boolean attach) {
        this.id = id;
        this.name = name;
        this.groupId = groupId;
        this.attach = attach;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isAttach() {
        return attach;
    }

    public void setAttach(boolean attach) {
        this.attach = attach;
    }
}
