package com.calmetra.wmc.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Drawable, colour and view-id helpers; the same work as ColorUtils, under the names that the
 * drawing code uses.
 */
public final class DrawableUtils {
    private DrawableUtils() {
    }

    public static Drawable getDrawable(int drawableRes) {
        return ColorUtils.getDrawable(drawableRes);
    }

    public static int getColor(int colorRes) {
        return ColorUtils.getColor(colorRes);
    }

    public static void setBackground(View view, Drawable background) {
        ColorUtils.setBackground(view, background);
    }

    public static int generateViewId() {
        return ColorUtils.generateViewId();
    }

    public static boolean isSdkAtLeast(int version) {
        return ColorUtils.isSdkAtLeast(version);
    }
}
