/*
 * Shows a loaded image as a circle: display wraps the bitmap in a CircleDrawable with this
 * displayer's border width and sets it on the wrapped ImageView. The no-argument constructor uses
 * a border of 0. Any ImageAware that does not wrap an ImageView makes display throw
 * IllegalArgumentException.
 */
package com.velnevia.community.widget;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class CircleBitmapDisplayer implements BitmapDisplayer {

    protected final int borderWidth;

	public CircleBitmapDisplayer(){
        this(0);
	}

    public CircleBitmapDisplayer(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    @Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (!(imageAware instanceof ImageViewAware))
            throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");

		((ImageViewAware) imageAware).setImageDrawable(new CircleDrawable(bitmap,
                borderWidth));
	}
}
