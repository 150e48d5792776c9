/*
 * Converts dp to pixels with a density the caller must set first, and tints drawables with a
 * color.
 */
package com.melrenor.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DisplayUtil {
    public static float DENSITY;

    public static int dpToPx(int dp) {
        // For example, with DENSITY 1.5, 10 dp gives 15 px; while DENSITY is unset (0) every
        // result is 0.
        return Math.round(dp * DENSITY);
    }

    public static void filterDrawable(Drawable drawable, String colorStr) {
        int color = Color.parseColor(colorStr);
        filterDrawable(drawable, color);
    }

    public static void filterDrawable(Drawable drawable, int color) {
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
