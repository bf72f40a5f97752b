/*
 * Draws a filled circle of one color, used by LabelStyleManager.getDotDrawable as the round badge
 * background.
 */
package com.velnevia.community.helper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

class DotDrawable extends Drawable {
    final int color;
    final int size;
    final LabelStyleManager labelManager;

    DotDrawable(LabelStyleManager labelManager, int color, int size) {
        super();
        this.labelManager = labelManager;
        this.color = color;
        this.size = size;

    }

    @Override
    public void draw(Canvas canvas) {
        ShapeDrawable cirleBg = new ShapeDrawable(
                new OvalShape());
        cirleBg.getPaint().setColor(this.color);
        // The circle spans 0 to size on both axes from the canvas origin, whatever the drawable's
        // own bounds; for example, size 30 draws a 30-pixel circle.
        cirleBg.setBounds(0, 0, size, size);
        cirleBg.draw(canvas);
    }

    /**
     * Alpha and color filters have no effect on the drawn color.
     */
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
