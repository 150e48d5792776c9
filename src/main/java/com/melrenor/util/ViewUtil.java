package com.melrenor.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class ViewUtil {
    /**
     * Resolves a theme attribute such as R.attr.ekIconBuddy to the drawable the current theme
     * gives it. Returns null when the theme leaves the attribute unset.
     */
    public static Drawable getDrawableFromTheme(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        return drawable;
    }
}
