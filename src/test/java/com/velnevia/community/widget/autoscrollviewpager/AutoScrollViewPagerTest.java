/*
 * Drives an auto-scrolling banner pager on Robolectric's main looper, where idle advances the
 * clock and runs the pager's timed work. The pager and a CirclePageIndicator are laid out by hand
 * on three empty banners. startAutoScroll(4000) then turns one page every 4 seconds and wraps from
 * the last page to the first, and setViewPager makes the indicator's currentPage track the pager.
 * A held touch pauses the turning, and a release without movement reports the page shown to the
 * OnPageClickListener.
 */
package com.velnevia.community.widget.autoscrollviewpager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.velnevia.community.adapter.BannerPagerAdapter;
import com.velnevia.community.models.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Banners set up as the banner bar does: the pager turns a page every interval, back to the first
 * after the last, the dots follow it, and a finger on the pager holds it until a tap is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {

    /**
     * Moves the looper's clock on by millis and runs everything that falls due in that span,
     * delayed posts included.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up both land at (100, 100) with no move in between, which the pager takes as a
        // tap.
        return MotionEvent.obtain(now, now, action, 100, 100, 0);
    }

    @Test
    public void pagerAdvancesByItselfAndTheIndicatorFollows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The loader is a process-wide singleton that an earlier test may already have set up.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        CirclePageIndicator indicator = new CirclePageIndicator(activity);
        root.addView(pager, new LinearLayout.LayoutParams(480, 270));
        root.addView(indicator, new LinearLayout.LayoutParams(480, 20));
        activity.setContentView(root);

        List<Banner> banners = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            banners.add(new Banner());
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        adapter.setBanners(banners);
        pager.setAdapter(adapter);
        indicator.setViewPager(pager);
        indicator.setSnap(true);
        pager.setScrollFactor(2.0D);
        pager.setOffscreenPageLimit(4);
        pager.startAutoScroll(4000);
        final int[] clicked = {-1};
        pager.setOnPageClickListener(new OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager view, int position) {
                clicked[0] = position;
            }
        });
        // The manual measure and layout give the pager and indicator their sizes before the clock
        // starts running.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        // 3900 ms is just short of the 4000 ms interval, so the page is unchanged; the next 200 ms
        // cross it.
        idle(3900);
        assertEquals(0, pager.getCurrentItem());
        idle(200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, indicator.currentPage);
        idle(4000);
        assertEquals(2, pager.getCurrentItem());
        idle(4000);
        // Three turns so far: 0 to 1 at 4 s, 1 to 2 at 8 s, and 2 back to 0 at 12 s.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, indicator.currentPage);

        // A finger on the pager holds it; lifting it without moving is a tap on the page shown.
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // 9000 ms covers two intervals, yet the page stays at 0 while the finger is down.
        idle(9000);
        assertEquals(0, pager.getCurrentItem());
        pager.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(0, clicked[0]);
        // After the release the pager moves on again within 4100 ms.
        idle(4100);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, indicator.currentPage);
    }
}
