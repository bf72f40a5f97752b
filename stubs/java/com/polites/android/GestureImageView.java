/*
 * Stand-in for com.polites.android.GestureImageView (an ImageView with pinch zoom and pan): a
 * plain ImageView here, without the gestures.
 */
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

    public GestureImageView(Context context) {
        super(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
