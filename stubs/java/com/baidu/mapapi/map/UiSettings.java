/*
 * Stand-in for the Baidu map SDK's UiSettings: which gestures the map accepts.
 */
package com.baidu.mapapi.map;

public final class UiSettings {
    /**
     * Only stored here and read by nothing, while the Baidu SDK's setters switch these gestures on
     * the map.
     */
    boolean rotateGesturesEnabled = true;
    boolean overlookingGesturesEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }
}
