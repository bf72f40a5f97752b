/*
 * On an index click, drives the fragment's coordinator layout as if a vertical drag had begun over
 * the recycler view. A synthetic move event is first passed to onInterceptTouchEvent. Then a
 * vertical nested scroll is started with recyclerView as the child and innerRecyclerView as the
 * target.
 */
package com.velnevia.community.ui;

import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;

import com.velnevia.community.widget.IndexClickListener;

import java.util.Date;

class ScrollToTopListener implements IndexClickListener {

    final MainFragment fragment;

    ScrollToTopListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int index) {
        // 构造一个移动事件，让协调布局开始嵌套滚动
        long time = new Date().getTime();
        MotionEvent coordinatorEvent = MotionEvent.obtain(
                time, time,
                MotionEvent.ACTION_MOVE, 0F, 0F, 0F, 0F, 0, 0F, 500F, 3, 0
        );
        fragment.coordinatorLayout.onInterceptTouchEvent(coordinatorEvent);
        fragment.coordinatorLayout.onStartNestedScroll(fragment.recyclerView, fragment.innerRecyclerView,
                ViewCompat.SCROLL_AXIS_VERTICAL);
    }
}
