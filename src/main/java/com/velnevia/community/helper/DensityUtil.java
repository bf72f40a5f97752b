package com.velnevia.community.helper;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtil {
    private static float getDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The logical display density, the density bucket's dpi over the 160 dpi baseline. For
        // example, xhdpi (320 dpi) gives factor 2, so 8 dp becomes 16 px.
        return metrics.density;
    }

    public static int dpToPx(Context context, int dpValue) {

        float factor = getDensity(context);
        return Math.round(dpValue * factor);
    }
}
