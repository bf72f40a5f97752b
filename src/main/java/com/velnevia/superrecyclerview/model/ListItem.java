/*
 * Plain pair of a row's view type and the object bound to that row.
 */
package com.velnevia.superrecyclerview.model;

/**
 * 列表条目：type 是视图类型（2015063009 为加载更多），data 是该行的数据
 */
public class ListItem {

    public int type;

    public Object data;

    public ListItem(int type, Object data) {
        this.type = type;
        this.data = data;
    }
}
