/*
 * Forwards colour, drawable, view, platform-version and CPU ABI requests from screens to
 * CompatibilityUtils, sometimes under several names for one call. Colour, drawable and status bar
 * calls first pass their id through resolve, which swaps a theme attribute id for the resource the
 * current theme assigns it through AttributeManager; every other id goes through unchanged.
 */
package com.calmetra.wmc.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.themes.AttributeManager;

/**
 * Colours, drawables and platform-version helpers under the names that the screens use; the work
 * is done by CompatibilityUtils. An id of a theme attribute is first resolved to the resource the
 * current theme gives it.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /**
     * Zero returns zero without a resource lookup. Only an id whose resource type name is "attr"
     * is mapped; an id the app's resources don't know raises NotFoundException and is returned
     * unchanged, as any non-attribute id is.
     */
    private static int resolve(int resId) {
        if (resId == 0) {
            return 0;
        }
        try {
            if ("attr".equals(COMLibApp.getContext().getResources().getResourceTypeName(resId))) {
                return AttributeManager.INSTANCE.getAttributeId(resId);
            }
        } catch (android.content.res.Resources.NotFoundException e) {
            return resId;
        }
        return resId;
    }

    public static int getColor(int colorRes) {
        return CompatibilityUtils.getColorCompat(resolve(colorRes));
    }

    public static Drawable getDrawable(int drawableRes) {
        return CompatibilityUtils.getDrawableCompat(resolve(drawableRes));
    }

    public static void setBackground(View view, Drawable background) {
        CompatibilityUtils.setBackgroundCompat(view, background);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        CompatibilityUtils.setStatusBarColor(activity, resolve(colorRes));
    }

    /**
     * The text appearance id skips resolve, so an attribute id reaches CompatibilityUtils
     * unmapped.
     */
    public static void applyTextAppearance(TextView textView, Context context, int textAppearanceRes) {
        CompatibilityUtils.setTextAppearanceCompat(textView, context, textAppearanceRes);
    }

    public static int generateViewId() {
        return CompatibilityUtils.generateViewIdCompat();
    }

    public static void removeGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        CompatibilityUtils.removeGlobalLayoutListener(observer, listener);
    }

    /**
     * Same call as removeGlobalLayoutListener above.
     */
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        CompatibilityUtils.removeGlobalLayoutListener(observer, listener);
    }

    public static boolean isApiLevelAtLeast(int version) {
        return CompatibilityUtils.isSdkVersionAtLeast(version);
    }

    /**
     * This and hasSdkLevel make the same check as isApiLevelAtLeast.
     */
    public static boolean isSdkAtLeast(int version) {
        return CompatibilityUtils.isSdkVersionAtLeast(version);
    }

    public static boolean hasSdkLevel(int version) {
        return CompatibilityUtils.isSdkVersionAtLeast(version);
    }

    public static String getCpuAbi() {
        return CompatibilityUtils.getPrimaryAbi();
    }

    public static String getCpuAbi2() {
        return CompatibilityUtils.getSecondaryAbi();
    }
}
