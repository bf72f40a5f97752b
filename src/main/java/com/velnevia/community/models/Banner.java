/*
 * Holds one banner: a title, an image address and a jump target given as an int gotoType plus a
 * string gotoValue, with a getter and setter for each; it implements Serializable so instances can
 * go through Java serialization.
 */
package com.velnevia.community.models;

import java.io.Serializable;

/**
 * banner
 */
public class Banner implements Serializable {

    // 标题
    private String title;

    // 图片地址
    private String img;

    // 跳转类型
    private int gotoType;

    // 跳转字段
    private String gotoValue;

    public int getGotoType() {
        return gotoType;
    }

    public String getGotoValue() {
        return gotoValue;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public void setGotoType(int gotoType) {
        this.gotoType = gotoType;
    }

    public void setGotoValue(String gotoValue) {
        this.gotoValue = gotoValue;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
