/*
 * A serializable data holder with getters only, so its fields are set by deserialization or by
 * code in the same package.
 */
package com.velnevia.community.models;

import java.io.Serializable;

/**
 * 活动（福利）。时间为毫秒，没有时为 -1。
 */
public class Amusement implements Serializable {
    String name;
    String about;
    // 海报图片地址
    String poster;
    // 点击后在 WebView 打开的地址
    String url;
    /**
     * Callers must check for -1 before treating the value as a time.
     */
    long startTime = -1;
    long stopTime = -1;

    public String getAbout() {
        return about;
    }

    public String getName() {
        return name;
    }

    public String getPoster() {
        return poster;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopTime() {
        return stopTime;
    }

    public String getUrl() {
        return url;
    }
}
