/*
 * Holds one coupon category: an icon, a title and a subtitle each paired with a titlergb or
 * subtitlergb string, and an int type, exposed through plain getters and setters. No field has a
 * serialized-name annotation, so a JSON mapper that binds by field name needs keys spelled exactly
 * as these fields, including the lowercase rgb suffixes.
 */
package com.velnevia.community.models;

import java.io.Serializable;

public class CouponCategory implements Serializable {

    private String icon;

    private String title;

    private String titlergb;

    private String subtitle;

    private String subtitlergb;

    private int type;

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getSubtitlergb() {
        return subtitlergb;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlergb() {
        return titlergb;
    }

    public int getType() {
        return type;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setSubtitlergb(String subtitlergb) {
        this.subtitlergb = subtitlergb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitlergb(String titlergb) {
        this.titlergb = titlergb;
    }

    public void setType(int type) {
        this.type = type;
    }
}
