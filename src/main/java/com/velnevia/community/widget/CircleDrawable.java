/*
 * Draws a bitmap as a filled circle centred in the drawable's bounds, using an anti-aliased Paint
 * that paints through a clamped BitmapShader. When the bounds change, onBoundsChange first
 * rescales the shader so the bitmap covers the bounds, then recomputes the radius. draw only reads
 * the stored radius, so it stays 0 until bounds are first set.
 */
package com.velnevia.community.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Drawable that draws a bitmap clipped to a circle.
 */

public class CircleDrawable extends Drawable {
	protected final BitmapShader shader;
    protected final Paint paint;
    protected final int borderWidth;
    protected float radius;
    protected Bitmap bitmap;

	public CircleDrawable(Bitmap bitmap, int borderWidth){
        this.borderWidth = borderWidth;
        this.bitmap = bitmap;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
	}

    public void updateShaderMatrix() {
        Rect bounds = getBounds();
        if(bounds != null) {
            Matrix matrix = new Matrix();
            // Example: for 200x100 bounds and a 100x100 bitmap, scale is 2 and scaleY is 1, so the
            // bitmap is scaled 2x to 200x200 and fills both sides; CLAMP repeats edge pixels if
            // anything is left uncovered.
            float scale = (float)bounds.width() / (float)bitmap.getWidth();
            float scaleY = (float)bounds.height() / (float)bitmap.getHeight();
            // use the larger scale so the bitmap covers the bounds
            if (!(scale > scaleY)) {
                scale = scaleY;
            }
            matrix.postScale(scale, scale);
            shader.setLocalMatrix(matrix);
        }
    }

    public void updateRadius() {
        Rect bounds = getBounds();
        if(bounds.width() < bounds.height()) { // portrait
            // The shorter side sets the radius, minus the border. For example, 120x80 bounds with
            // a border of 4 take the else branch and give 80/2 - 4 = 36; square bounds also take
            // the else branch and give the same value.
            radius = bounds.width() / 2.0f - borderWidth;
        } else { // landscape
            radius = bounds.height() / 2.0f - borderWidth;
        }
    }

	@Override
	public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawCircle(bounds.width() / 2.0f,  bounds.height() / 2.0f, radius, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent because the corners outside the circle are never painted.
		return PixelFormat.TRANSLUCENT;
	}

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Runs on every bounds change, so the scale and radius always follow the current size.
        updateShaderMatrix();
        updateRadius();
    }
}
