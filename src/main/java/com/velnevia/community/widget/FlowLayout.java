/*
 * Arranges child views in rows from left to right, and starts a new row whenever the next child's
 * width plus margins would pass the width inside the horizontal padding. onMeasure measures each
 * visible child against that inner width and adds up the tallest child of each row to get the
 * wrapped height. onLayout repeats the same wrapping on the measured sizes and fills three
 * parallel lists with each row's views, height and start x, then places the children. The
 * container's gravity shifts each row sideways and the whole block of rows vertically, and each
 * child's own gravity shifts it within its row.
 */
package com.velnevia.community.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.velnevia.community.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Both layout passes cast every child's params to FlowLayout.LayoutParams, and the
 * generateLayoutParams overrides below make sure children added through the framework get that
 * type.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    /**
     * Picks between START and LEFT on the running SDK, so the same default can be built on
     * platforms that lack START.
     */
    private static boolean isIceCreamSandwichOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    /**
     * Rebuilt on every onLayout call; each entry holds one row's visible children in child order,
     * and index i here matches index i in lineHeights and lineStarts.
     */
    private final List<List<View>> rows = new ArrayList<List<View>>();
    /**
     * Height of each row, taken from the tallest child in it with its vertical margins included.
     */
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    /**
     * Left x of each row: the unused width times the horizontal gravity factor, plus the left
     * padding.
     */
    private final List<Integer> lineStarts = new ArrayList<Integer>();
    /**
     * Default is top-start; setGravity fills in these same axes when a value leaves one of them
     * out.
     */
    private int gravity = (isIceCreamSandwichOrLater() ? Gravity.START : Gravity.LEFT) |
            Gravity.TOP;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // An absent android:gravity reads as -1 and a value of 0 is ignored too, so both keep the
        // default top-start gravity.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.FlowLayout, defStyle, 0);
        try {
            int newGravity = a.getInt(R.styleable.FlowLayout_android_gravity, -1);
            if (newGravity > 0) {
                setGravity(newGravity);
            }
        } finally {
            // Recycled in finally, so the styled attributes are released even when reading them
            // throws.
            a.recycle();
        }
    }

    /**
     * Building from XML attributes also reads the child's layout_gravity into the params.
     */
    public FlowLayout.LayoutParams createLayoutParamsFromAttrs(AttributeSet attrs) {
        return new FlowLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Params copied from another type keep gravity at -1, so the child stays at the top of its
     * row.
     */
    protected FlowLayout.LayoutParams createLayoutParamsFrom(ViewGroup.LayoutParams p) {
        return new FlowLayout.LayoutParams(p);
    }

    /**
     * Children added without params fill both dimensions, and a MATCH_PARENT height makes onLayout
     * remeasure the child to its row height.
     */
    protected FlowLayout.LayoutParams createDefaultLayoutParams() {
        return new FlowLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParamsFromAttrs(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return createLayoutParamsFrom(p);
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared first so rows from an earlier pass are not placed again.
        rows.clear();
        lineHeights.clear();
        lineStarts.clear();

        // Rows wrap inside the horizontal padding, as in onMeasure, and the block of rows is
        // placed above the bottom padding.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingBottom();

        int measuredHeight = getPaddingTop();

        List<View> row = new ArrayList<View>();

        // Share of a row's unused width placed before it: with width 300 and a row 200 wide,
        // centering gives 0.5 × 100 = 50, plus the left padding.
        float gravityFactor;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                gravityFactor = 0.5f;
                break;
            case Gravity.RIGHT:
                gravityFactor = 1.0f;
                break;
            case Gravity.LEFT:
            default:
                gravityFactor = 0.0f;
                break;
        }

        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
            // When the row is still empty and the child alone is wider than width, an empty row of
            // height 0 is closed first and the child starts the next one.
            boolean canFitInRow = rowWidth + childWidth <= width;

            if (!canFitInRow) {
                lineHeights.add(rowHeight);
                rows.add(row);
                // Example: width 300, rowWidth 240 and factor 1.0 give a start 60 px past the left
                // padding.
                lineStarts.add((int) ((width - rowWidth) * gravityFactor) + getPaddingLeft());
                measuredHeight += rowHeight;

                rowHeight = 0;
                rowWidth = 0;
                row = new ArrayList<>();
            }

            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            row.add(child);
        }
        // The last row is closed after the loop, so rows holds at least one list, which is empty
        // when no child is visible.
        lineHeights.add(rowHeight);
        rows.add(row);
        lineStarts.add((int) ((width - rowWidth) * gravityFactor) + getPaddingLeft());

        measuredHeight += rowHeight;
        // Shifts every row by the same amount; height is the bottom edge inside the padding and
        // measuredHeight already includes the top padding, so BOTTOM with height 500 and
        // measuredHeight 320 moves the rows down 180. The shift is negative when the rows are
        // taller than the space, which moves them up.
        int gravityVerticalOffset = 0;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                gravityVerticalOffset = (height - measuredHeight) / 2;
                break;
            case Gravity.BOTTOM:
                gravityVerticalOffset = height - measuredHeight;
                break;
            case Gravity.TOP:
            default:
                gravityVerticalOffset = 0;
                break;
        }

        int lineHeight;
        final int rowCount = rows.size();
        // Rows are stacked from the top padding; gravityVerticalOffset is added when each child is
        // placed.
        int childTop = getPaddingTop();
        for (int i = 0; i < rowCount; i++) {
            lineHeight = lineHeights.get(i);
            List<View> line = rows.get(i);
            int lineHorizontalOffset = lineStarts.get(i);

            final int lineLength = line.size();
            for (int j = 0; j < lineLength; j++) {
                View child = line.get(j);

                if (child.getVisibility() != GONE) {
                    FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();
                    // A child with a MATCH_PARENT height is measured again here so it fills its
                    // row exactly, because row heights are only known after wrapping; its width
                    // spec follows the same rules as in onMeasure.
                    if (lp.height == LayoutParams.MATCH_PARENT) {
                        int childWidthSpec;
                        if (lp.width == LayoutParams.MATCH_PARENT) {
                            childWidthSpec = MeasureSpec.makeMeasureSpec(
                                    width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                        } else if (lp.width >= 0) {
                            childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                        } else {
                            childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                        }

                        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                                lineHeight - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);

                        child.measure(childWidthSpec, childHeightSpec);
                    }

                    int childWidth = child.getMeasuredWidth();
                    int childHeight = child.getMeasuredHeight();

                    int rowGravityOffset = 0;

                    // Only an exact CENTER, CENTER_VERTICAL or BOTTOM value moves a child within
                    // its row. With a row 60 high, a child 40 high and no margins, centering gives
                    // 10 and BOTTOM gives 20; any other value, including -1, keeps the child at
                    // the row top.
                    if (Gravity.isVertical(lp.gravity)) {
                        switch (lp.gravity) {
                            case Gravity.CENTER:
                            case Gravity.CENTER_VERTICAL:
                                rowGravityOffset = (lineHeight - childHeight - lp.topMargin -
                                        lp.bottomMargin) / 2;
                                break;
                            case Gravity.BOTTOM:
                                rowGravityOffset = lineHeight - childHeight - lp.topMargin
                                        - lp.bottomMargin;
                                break;
                        }
                    }

                    // Left and top add the child's own margins; the right and bottom edges add the
                    // measured size to those.
                    child.layout(lp.leftMargin + lineHorizontalOffset,
                            lp.topMargin + childTop + rowGravityOffset + gravityVerticalOffset,
                            lineHorizontalOffset + childWidth + lp.leftMargin,
                            childTop + childHeight + lp.topMargin + rowGravityOffset +
                                    gravityVerticalOffset);

                    // Moves on by the child's full width including both margins, the same width
                    // used when the rows were built.
                    lineHorizontalOffset += childWidth + lp.rightMargin + lp.leftMargin;

                }
            }
            childTop += lineHeight;
        }
    }

    /**
     * Measures each visible child and runs the same wrapping as onLayout to find the content size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Inner width that rows wrap against, matching the width onLayout uses.
        final int myWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();

        int currentWidth = 0;
        int currentHeight = 0;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // Row totals are only added to width and height when a child overflows or on the last
            // child, so a GONE last child still closes the pending row.
            boolean lastChild = (i == (childCount - 1));

            if (child.getVisibility() == GONE) {
                if (lastChild) {
                    height += currentHeight;
                    width = Math.max(width, currentWidth);
                }
                continue;
            }

            // The child is measured again below with specs built from its own params, and that
            // later result is the one read here.
            measureChildWithMargins(child, widthMeasureSpec, currentWidth, heightMeasureSpec,
                    height);

            FlowLayout.LayoutParams lp = (FlowLayout.LayoutParams) child.getLayoutParams();

            int childWidthMode;
            int childWidthSize;

            // MATCH_PARENT takes the inner width minus the child's margins, a fixed width is used
            // exactly, and WRAP_CONTENT may use up to the whole inner width.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = myWidth - lp.leftMargin - lp.rightMargin;
            } else if (lp.width >= 0) {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = lp.width;
            } else {
                childWidthMode = MeasureSpec.AT_MOST;
                childWidthSize = myWidth;
            }

            int childHeightMode;
            int childHeightSize;

            // MATCH_PARENT and WRAP_CONTENT heights may use up to this view's height, or get
            // UNSPECIFIED when that height is unbounded.
            if (lp.height >= 0) {
                childHeightMode = MeasureSpec.EXACTLY;
                childHeightSize = lp.height;
            } else if (modeHeight == MeasureSpec.UNSPECIFIED) {
                childHeightMode = MeasureSpec.UNSPECIFIED;
                childHeightSize = 0;
            } else {
                childHeightMode = MeasureSpec.AT_MOST;
                childHeightSize = sizeHeight;
            }

            child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode));

            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            // An overflowing child starts a new row on its own: with an inner width of 300, a row
            // at 250 and a child 80 wide, the 250 row is closed and the new row starts at 80.
            if (currentWidth + childWidth > myWidth) {
                width = Math.max(width, currentWidth);
                height += currentHeight;

                currentWidth = childWidth;
                currentHeight = childHeight;
            } else {
                currentWidth += childWidth;
                currentHeight = Math.max(currentHeight, childHeight);
            }

            if (lastChild) {
                width = Math.max(width, currentWidth);
                height += currentHeight;
            }
        }

        width += getPaddingLeft() + getPaddingRight();

        // An EXACTLY spec decides the size; otherwise the content size plus padding is used as it
        // is.
        int finalWidth = (modeWidth == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : width);
        int finalHeight = (modeHeight == MeasureSpec.EXACTLY ? sizeHeight : height);
        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * Fills in a missing axis: a value with no horizontal bits gets START (LEFT on older SDKs) and
     * one with no vertical bits gets TOP, so CENTER_VERTICAL becomes CENTER_VERTICAL|START. The
     * change check compares the argument before filling, and requestLayout makes the next pass use
     * the new value.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= (isIceCreamSandwichOrLater() ? Gravity.START : Gravity.LEFT);
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;

            requestLayout();
        }
    }

    /**
     * Margin params with a per-child gravity, where -1 means none was given.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.FlowLayout_Layout);
            try {
                // Missing layout_gravity reads as -1, which keeps the child at its row top.
                gravity = a.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
            } finally {
                a.recycle();
            }
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
