/*
 * Fixed int layout ids handed to inflation; layout_more_progress is the initial value of
 * LoadMoreAdapter's load-more layout field.
 */
package com.velnevia.superrecyclerview;

/**
 * 布局资源
 */
public final class LayoutRes {

    public static final int layout_more_progress = 0x7f030079;

    public static final int layout_progress = 0x7f03007b;

    public static final int layout_progress_recyclerview = 0x7f03007c;

    public static final int layout_recyclerview_verticalscroll = 0x7f03007e;

    public static final int layout_recyclerview_horizontalscroll = 0x7f03007d;

}
