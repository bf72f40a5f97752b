/*
 * A plain view that stretches from its top edge down to the bottom of the screen.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sets its height to the screen height minus its top edge, once: the layout it asks for then
 * finds that height in place.
 */
public class ScreenFillView extends View {

    public ScreenFillView(Context context) {
        super(context);
    }

    public ScreenFillView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenFillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // t is the top within the parent. With heightPixels 1920 and t 600, the height becomes
        // 1320.
        int fixedHeight = metrics.heightPixels - t;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Changing the layout params asks for another layout. This check ends that loop, because
        // the params change only when the height differs.
        if (layoutParams.height != fixedHeight) {
            layoutParams.height = fixedHeight;
            setLayoutParams(layoutParams);
        }
    }
}
