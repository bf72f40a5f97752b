/*
 * Draws a flat pill in one color from the canvas origin: two circles of diameter radius at the
 * left and right ends, joined by a rectangle between their centers.
 */
package com.velnevia.community.helper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;

class PillDrawable extends Drawable {
    final int color;
    final LabelStyleManager labelManager;
    final int radius;
    final int width;

    /**
     * LabelStyleManager passes the label height as radius, so this value is the pill's height and
     * end-cap diameter.
     */
    PillDrawable(LabelStyleManager labelManager, int color, int radius,
                 int width) {
        super();
        this.labelManager = labelManager;
        this.color = color;
        this.radius = radius;
        this.width = width;

    }

    @Override
    public void draw(Canvas canvas) {
        ShapeDrawable cirleBg = new ShapeDrawable(
                new OvalShape());
        cirleBg.getPaint().setColor(this.color);
        cirleBg.setBounds(0, 0, radius, radius);
        cirleBg.draw(canvas);

        cirleBg = new ShapeDrawable(new OvalShape());
        cirleBg.getPaint().setColor(this.color);
        cirleBg.setBounds(width - radius, 0, width, radius);
        cirleBg.draw(canvas);

        cirleBg = new ShapeDrawable(new RectShape());
        cirleBg.getPaint().setColor(this.color);
        // For example, with width 100 and radius 40 the circles span 0 to 40 and 60 to 100 and the
        // rectangle spans 20 to 80, giving one 100 by 40 pill.
        cirleBg.setBounds(radius / 2, 0, width - radius / 2, radius);
        cirleBg.draw(canvas);

    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 255;
    }

}
