/*
 * Advances a ViewPager one page per interval through a Handler task that reposts itself, jumping
 * from the last page back to the first without animation. A press cancels the pending task, and
 * release, cancel or reattach reposts it with a full interval. Each repost clears first, so at
 * most one step is pending, and detaching cancels it. Page-change speed is scaled by swapping
 * ViewPager's scroller through reflection.
 */
package com.velnevia.community.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves on to the next page by itself every interval, back to the first after
 * the last. A touch pauses it until the finger is lifted; a tap without a drag is reported to the
 * page click listener.
 */
public class AutoScrollViewPager extends ViewPager {

    private int interval = 4000;
    /**
     * Set only by startAutoScroll; it gates every reposting path, while pausing on a press happens
     * regardless.
     */
    private boolean autoScroll;
    private double scrollFactor = 1.0;
    private float downX;
    private float downY;
    /**
     * Pixel distance under which a press counts as a tap rather than a drag.
     */
    private final int touchSlop;
    private final Handler handler = new Handler();
    private OnPageClickListener onPageClickListener;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        this(context, null);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Page changes take factor times as long as ViewPager's own, e.g. 2.0 is twice as slow.
     */
    public void setScrollFactor(double factor) {
        this.scrollFactor = factor;
        try {
            // Both fields are private to ViewPager; if a lookup or the set fails, the exception is
            // printed and the default scroller stays, so the factor has no effect.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            scrollerField.set(this, new Scroller(getContext(), (Interpolator) interpolatorField.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // Factor 2.0 turns a 250 ms request into 500 ms; the int cast drops any
                    // fraction.
                    super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one page every delayMs milliseconds.
     */
    public void startAutoScroll(int delayMs) {
        this.interval = delayMs;
        this.autoScroll = true;
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.onPageClickListener = listener;
    }

    void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 1) {
            // With 3 pages the item goes 0, 1, 2, then 0.
            int next = (getCurrentItem() + 1) % count;
            // From the last page it jumps back to the first instead of sliding across them all
            setCurrentItem(next, next != 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Overriding dispatch rather than onTouchEvent sees each event before child views can
        // consume it.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                handler.removeCallbacks(scrollTask);
                break;
            case MotionEvent.ACTION_UP:
                // Only the down and up points are compared, so a drag that returns near its start
                // still counts as a tap; with a slop of 16 px, down at (100, 50) and up at (110,
                // 55) is a tap.
                if (onPageClickListener != null && Math.abs(ev.getX() - downX) < touchSlop
                        && Math.abs(ev.getY() - downY) < touchSlop) {
                    onPageClickListener.onPageClick(this, getCurrentItem());
                }
                // fall through: scrolling goes on after the touch
            case MotionEvent.ACTION_CANCEL:
                if (autoScroll) {
                    handler.removeCallbacks(scrollTask);
                    handler.postDelayed(scrollTask, interval);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the task from paging a detached view; onAttachedToWindow restarts it when
        // auto-scroll is on.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
