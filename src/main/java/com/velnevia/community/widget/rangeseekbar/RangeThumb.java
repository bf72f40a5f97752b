/*
 * Two constants naming the minimum and maximum thumbs of a range.
 */
package com.velnevia.community.widget.rangeseekbar;

enum  RangeThumb {
    MIN, MAX
}
