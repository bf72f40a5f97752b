/*
 * Invoked from AutoScrollViewPager's touch dispatch when a press lifts within touch slop.
 */
package com.velnevia.community.widget.autoscrollviewpager;

/**
 * Told of a tap on a page, with the position of the page shown.
 */
public interface OnPageClickListener {

    void onPageClick(AutoScrollViewPager pager, int position);
}
