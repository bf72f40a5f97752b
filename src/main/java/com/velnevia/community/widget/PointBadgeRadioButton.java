/*
 * Radio button that, when showBadge is true, paints over its normal rendering: it fills its whole
 * area blue and draws badgeCount in yellow at 30 px, centred. showBadge is false by default and
 * package-visible, so other code in the same package can turn it on.
 */
package com.velnevia.community.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class PointBadgeRadioButton extends RadioButton {
    boolean showBadge = false;
    int badgeWidth = dpToPx(8);
    int badgeHeight = dpToPx(8);
    int badgeRadius = dpToPx(8);
    int badgeColor = Color.RED;
    private Paint paint;
    private Rect textBounds;
    private int badgeCount = 200;
    /**
     * The result is truncated; for example, density 1.5 turns 8 dp into 12 px. The field
     * initializers above call this after the RadioButton constructor has run, so resources are
     * available.
     */
    int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (density * dp);
    }

    public PointBadgeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public PointBadgeRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws first, so the badge ends up on top.
        super.onDraw(canvas);

        if (showBadge) {
            this.paint.setColor(Color.BLUE);
            canvas.drawRect(0, 0, getWidth(), getHeight(), this.paint);
            //设置画笔的颜色和字体大小
            this.paint.setColor(Color.YELLOW);
            this.paint.setTextSize(30);
            //计算出文字的矩形范围
            String text = String.valueOf(badgeCount);
            // Example: a 100×40 view with text bounds of 50×22 gives x = 50 − 25 = 25 and baseline
            // y = 11 + 20 = 31. getWidth()/2 and getHeight()/2 use integer division.
            this.paint.getTextBounds(text,0, text.length(),textBounds);
            //得到文字的宽度
            float txtW = textBounds.width();
            //得到文字的高度
            float txtH = textBounds.height();

            //draw the text centered in the view
            canvas.drawText(text, getWidth() / 2 - (txtW / 2.0f), (txtH / 2.0f) + getHeight() / 2, this.paint);
        }
    }
}
