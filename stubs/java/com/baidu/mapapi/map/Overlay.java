/*
 * Stand-in for the Baidu map SDK's Overlay: something kept on a BaiduMap, with its extra info.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    Bundle extraInfo;

    /** Never null: an overlay without extra info answers an empty bundle. */
    public Bundle getExtraInfo() {
        return extraInfo != null ? extraInfo : new Bundle();
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void remove() {
        if (map != null) {
            map.overlays.remove(this);
            map = null;
        }
    }
}
