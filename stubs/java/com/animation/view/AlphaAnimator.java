/*
 * Stand-in for com.animation.view.AlphaAnimator (sets a view's opacity on every Android version):
 * the platform's View.setAlpha does it.
 */
package com.animation.view;

import android.view.View;

public class AlphaAnimator {

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
