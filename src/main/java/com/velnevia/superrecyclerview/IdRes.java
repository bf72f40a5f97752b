/*
 * Fixed int ids for the views this library looks up; a lookup such as findViewById finds a view
 * only when the inflated layout assigns the same id value.
 */
package com.velnevia.superrecyclerview;

/**
 * 标识资源
 */
public final class IdRes {

    public static final int more_progress = 0x7f0c0217;

    public static final int item_touch_helper_previous_elevation = 0x7f0c0005;

    public static final int insideInset = 0x7f0c0040;

    public static final int outsideInset = 0x7f0c0042;

    public static final int insideOverlay = 0x7f0c0041;

    public static final int outsideOverlay = 0x7f0c0043;

    public static final int recyclerview_swipe = 0x7f0c0008;


    public static final int ptr_layout = 0x7f0c0215;

    public static final int empty = 0x7f0c0216;

}
