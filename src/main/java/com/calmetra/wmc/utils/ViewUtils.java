package com.calmetra.wmc.utils;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

/**
 * View helpers of the call and settings screens.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        CompatibilityUtils.removeGlobalLayoutListener(observer, listener);
    }

    /**
     * Sets the elevation (shadow depth) of the view, in pixels.
     */
    public static void setViewValue(View view, float elevation) {
        if (view != null) {
            ViewCompat.setElevation(view, elevation);
        }
    }

    public static boolean isEllipsized(TextView textView) {
        return AppUtils.isEllipsized(textView);
    }

    public static boolean isApiLevelAtLeast(int version) {
        return CompatibilityUtils.isSdkVersionAtLeast(version);
    }
}
