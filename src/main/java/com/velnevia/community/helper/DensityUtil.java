package com.velnevia.community.helper;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    private static float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // Horizontal physical dpi over the 160 dpi baseline. For example, xdpi 320 gives factor 2,
        // so 8 dp becomes 16 px.
        return metrics.xdpi / 160;
    }

    public static int dpToPx(Context context, int dpValue) {

        float factor = getDensity(context);
        int result = Math.round(dpValue * factor);
        return result;
    }
}
