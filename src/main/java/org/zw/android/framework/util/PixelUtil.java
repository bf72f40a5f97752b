/*
 * Converts dp to pixels.
 */
package org.zw.android.framework.util;

import org.zw.android.framework.impl.FrameworkFacade;

import android.content.res.Resources;

/**
 * 像素换算工具
 */
public final class PixelUtil {
	
	/**
	 * dp转px
	 */
	public static int dp2px(float dp) {
		// Without FrameworkFacade, the system display metrics are used.
		float density = FrameworkFacade.getContext() != null
				? FrameworkFacade.getContext().getResources().getDisplayMetrics().density
				: Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5, which
		// becomes 5.
		return (int) (dp * density + 0.5f);
	}
}
