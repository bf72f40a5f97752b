/*
 * Receives the seek bar view plus its new left and right values.
 */
package com.velnevia.community.widget.rangeseekbar;

public interface OnRangeChangedListener<T> {
    void onRangeChanged(RangeSeekBar<?> view, T leftValue, T rightValue);
}
