/*
 * Keeps the two thumb positions as fractions of the track, with min never above max. It converts
 * between absolute values of type T, fractions, and pixels along a track inset by padding. Setters
 * and touch clamp into 0..1 and against the other thumb, drawing maps fractions to pixels, and
 * getters map fractions back to T. The absolute bounds can change without moving the thumbs, so
 * the selected values then scale with the new range.
 */
package com.velnevia.community.widget.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnevia.community.R;

/**
 * A bar with two thumbs that pick a range between an absolute minimum and maximum. Values are kept
 * as fractions of the bar (0 to 1) and given back in the type of the absolute values.
 */
public class RangeSeekBar<T extends Number> extends View {

    private T absoluteMinValue;
    private T absoluteMaxValue;
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;
    /**
     * The thumb being dragged, or null when no drag is under way; MOVE events with null change
     * nothing.
     */
    private RangeThumb pressedThumb;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final float thumbRadius;
    private final float padding;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unchecked")
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        // Inset so a thumb at either end is drawn fully inside the view, with 2 dp to spare.
        padding = thumbRadius + 2 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        setRangeValues((T) Integer.valueOf(0), (T) Integer.valueOf(100));
    }

    public void setRangeValues(T minValue, T maxValue) {
        // Fractions are kept, so a selection of 20 to 80 on 0–100 reads as 40 to 160 after
        // changing to 0–200.
        this.absoluteMinValue = minValue;
        this.absoluteMaxValue = maxValue;
        invalidate();
    }

    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    public T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * The minimum thumb never passes the maximum one.
     */
    public void setSelectedMinValue(T value) {
        // With the max thumb at 0.5, a value mapping to 0.7 leaves the min thumb at 0.5.
        normalizedMinValue = Math.min(valueToNormalized(value), normalizedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMaxValue = Math.max(valueToNormalized(value), normalizedMinValue);
        invalidate();
    }

    private double valueToNormalized(T value) {
        double min = absoluteMinValue.doubleValue();
        double range = absoluteMaxValue.doubleValue() - min;
        // Equal bounds would divide by zero, so every value maps to the start.
        if (range == 0) {
            return 0d;
        }
        // On 0–100, 25 gives 0.25 and 150 is clamped to 1.
        return Math.max(0d, Math.min(1d, (value.doubleValue() - min) / range));
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        double v = absoluteMinValue.doubleValue() + normalized * (absoluteMaxValue.doubleValue() - absoluteMinValue.doubleValue());
        // Only Integer bounds are rounded; any other bound type gets a Double back. On 0–100,
        // 0.333 gives 33.3, returned as 33.
        if (absoluteMinValue instanceof Integer) {
            return (T) Integer.valueOf((int) Math.round(v));
        }
        return (T) Double.valueOf(v);
    }

    private float normalizedToScreen(double normalized) {
        // With width 240 px and padding 36 px, 0.5 lands at 36 + 0.5 × 168 = 120.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private double screenToNormalized(float x) {
        int width = getWidth();
        // A view no wider than both insets has no track length to divide by.
        if (width <= 2 * padding) {
            return 0d;
        }
        return Math.max(0d, Math.min(1d, (x - padding) / (width - 2 * padding)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered width for EXACTLY and AT_MOST, and 200 dp when the parent leaves it
        // open.
        int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                ? MeasureSpec.getSize(widthMeasureSpec) : (int) (200 * density);
        // Thumb diameter plus label text height plus 8 dp, capped by the parent's limit.
        int height = (int) (2 * thumbRadius + paint.getTextSize() + 8 * density);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The track sits one thumb radius plus 2 dp above the bottom, leaving the space above for
        // the value labels.
        float lineY = getHeight() - thumbRadius - 2 * density;
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        paint.setStrokeWidth(3 * density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(padding, lineY, getWidth() - padding, lineY, paint);
        // The paint is shared, so width and colour are set before each use; the selected segment,
        // thumbs and labels all take this colour.
        paint.setColor(getResources().getColor(R.color.uoko_main));
        canvas.drawLine(minX, lineY, maxX, lineY, paint);
        canvas.drawCircle(minX, lineY, thumbRadius, paint);
        canvas.drawCircle(maxX, lineY, thumbRadius, paint);
        float textY = lineY - thumbRadius - 4 * density;
        canvas.drawText(String.valueOf(getSelectedMinValue()), minX, textY, paint);
        canvas.drawText(String.valueOf(getSelectedMaxValue()), maxX, textY, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        double normalized = screenToNormalized(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer to the touch is dragged; on a tie the one that can move that way
                pressedThumb = Math.abs(normalized - normalizedMinValue) < Math.abs(normalized - normalizedMaxValue)
                        || (normalizedMinValue == normalizedMaxValue && normalized < normalizedMinValue)
                        ? RangeThumb.MIN : RangeThumb.MAX;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                // fall through: the pressed thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == RangeThumb.MIN) {
                    normalizedMinValue = Math.min(normalized, normalizedMaxValue);
                } else if (pressedThumb == RangeThumb.MAX) {
                    normalizedMaxValue = Math.max(normalized, normalizedMinValue);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedThumb = null;
                setPressed(false);
                invalidate();
                break;
            default:
                break;
        }
        // Claiming every event while enabled keeps MOVE and UP coming to this view.
        return true;
    }
}
