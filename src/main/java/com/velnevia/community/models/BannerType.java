/*
 * Lists the banner placements, each bound to a fixed int code from 1 to 4 that getCode returns.
 */
package com.velnevia.community.models;

public enum BannerType {
    // 首页Banner
    HOME_BANNER(1),
    // 发现页Banner
    DISCOVER_BANNER(2),
    // 福利页Banner
    WELFARE_BANNER(3),
    // 活动页
    ACTIVITY_BANNER(4);

    private int code;

    BannerType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
