/*
 * Drives the guide screen's pager: it records the selected page in the activity, cross-fades three
 * background layers while the user drags across the first pages, and refreshes the indicator on
 * each scroll-state change. It calls onGuideEnd when page 2 rests fully on screen. The drag
 * direction is latched in isDragModeSet and isBackDrag on the first moving frame, and the latch is
 * cleared when page 1 is selected.
 */
package com.velnevia.community.ui;

import android.support.v4.view.ViewPager;

import com.animation.view.AlphaAnimator;

class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageChangeListener (GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // onPageScrolled and onPageScrollStateChanged both read pendingPage. Selecting page 1
        // clears the latch, so the next drag detects its direction again.
        activity.pendingPage = position;
        if (activity.pendingPage == 1) {
            activity.isDragModeSet = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Position 2 with an offset of exactly 0 means page 2 is settled with no drag in progress.
        if (position == 2 && positionOffset == 0) {
            activity.onGuideEnd();
        } else if (positionOffset != 0 && activity.pendingPage != 0) {
            if (!activity.isDragModeSet) {
                // Only the first moving frame decides the direction. An offset of 0.95 sets
                // isBackDrag, while 0.05 leaves it false until the latch is cleared.
                activity.isBackDrag = positionOffset > 0.9;
                activity.isDragModeSet = true;
            }

            // Offsets below 0.01 snap to 0, so the outgoing layer ends fully opaque and the
            // incoming layer fully hidden.
            if (positionOffset < 0.01) {
                positionOffset = 0;
            }

            // Cross-fade the background layers according to the scroll offset
            if (activity.isBackDrag) {
                if (position == 0) {
                    AlphaAnimator.setAlpha(activity.layer3, 0);
                    // Alpha follows the offset linearly. At position 0, an offset of 0.25 gives
                    // layer1 an alpha of 0.75 and layer2 an alpha of 0.25.
                    AlphaAnimator.setAlpha(activity.layer1, 1 - positionOffset);
                    AlphaAnimator.setAlpha(activity.layer2, positionOffset);
                } else if (position == 1) {
                    AlphaAnimator.setAlpha(activity.layer1, 0);
                    AlphaAnimator.setAlpha(activity.layer2, 1 - positionOffset);
                    AlphaAnimator.setAlpha(activity.layer3, positionOffset);
                }
            } else {
                if (position == 0) {
                    AlphaAnimator.setAlpha(activity.layer1, 1 - positionOffset);
                    AlphaAnimator.setAlpha(activity.layer2, positionOffset);
                    AlphaAnimator.setAlpha(activity.layer3, 0);
                } else if (position == 1) {
                    AlphaAnimator.setAlpha(activity.layer1, 0);
                    AlphaAnimator.setAlpha(activity.layer2, 1 - positionOffset);
                    AlphaAnimator.setAlpha(activity.layer3, positionOffset);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The indicator follows pendingPage, the last selected page, rather than a page that is
        // only partly scrolled into view.
        activity.updateIndicator(activity.pendingPage);
    }
}
