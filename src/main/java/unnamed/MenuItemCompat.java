/*
 * Static helpers that apply menu item features across platform versions. Each setter first checks
 * whether the item is a pb and, if so, calls pb's own method. Otherwise it calls the framework
 * MenuItem method only on API 26 or later and silently does nothing below that. The deprecated
 * methods forward straight to MenuItem with no version check. setActionProvider works only for pb
 * items and returns the item unchanged for any other.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

public final class MenuItemCompat {

    @Deprecated
    public static boolean expandActionView(MenuItem item) {
        // Framework MenuItem has had these action view methods since before API 26, so no version
        // check is needed.
        return item.expandActionView();
    }

    @Deprecated
    public static View getActionView(MenuItem item) {
        return item.getActionView();
    }

    @Deprecated
    public static boolean isActionViewExpanded(MenuItem item) {
        return item.isActionViewExpanded();
    }

    public static void setTooltipText(MenuItem item, CharSequence tooltipText) {
        // A plain MenuItem on an API below 26 gets no tooltip and no error.
        if (item instanceof pb) {
            ((pb) item).setTooltipText(tooltipText);
        } else if (Build.VERSION.SDK_INT >= 26) {
            item.setTooltipText(tooltipText);
        }

    }

    @Deprecated
    public static boolean collapseActionView(MenuItem item) {
        return item.collapseActionView();
    }

    public static void setContentDescription(MenuItem item, CharSequence contentDescription) {
        if (item instanceof pb) {
            ((pb) item).setContentDescription(contentDescription);
        } else if (Build.VERSION.SDK_INT >= 26) {
            item.setContentDescription(contentDescription);
        }

    }

    public static void setNumericShortcut(MenuItem item, char numericChar, int numericModifiers) {
        // Modifiers are passed through unchanged, to either pb or the framework method.
        if (item instanceof pb) {
            ((pb) item).setNumericShortcut(numericChar, numericModifiers);
        } else if (Build.VERSION.SDK_INT >= 26) {
            item.setNumericShortcut(numericChar, numericModifiers);
        }

    }

    public static void setAlphabeticShortcut(MenuItem item, char alphaChar, int alphaModifiers) {
        if (item instanceof pb) {
            ((pb) item).setAlphabeticShortcut(alphaChar, alphaModifiers);
        } else if (Build.VERSION.SDK_INT >= 26) {
            item.setAlphabeticShortcut(alphaChar, alphaModifiers);
        }

    }

    public static void setIconTintList(MenuItem item, ColorStateList tint) {
        // For pb items the tint is applied on any API level, and for plain items only from API 26.
        if (item instanceof pb) {
            ((pb) item).setIconTintList(tint);
        } else if (Build.VERSION.SDK_INT >= 26) {
            item.setIconTintList(tint);
        }

    }

    public static void setIconTintMode(MenuItem item, PorterDuff.Mode tintMode) {
        if (item instanceof pb) {
            ((pb) item).setIconTintMode(tintMode);
        } else if (Build.VERSION.SDK_INT >= 26) {
            item.setIconTintMode(tintMode);
        }

    }

    public static MenuItem setActionProvider(MenuItem item, Xb provider) {
        // For pb items the result of pb.a is returned. For others a warning is logged and the
        // original item is returned, so callers can chain either way.
        if (item instanceof pb) {
            return ((pb) item).a(provider);
        } else {
            Log.w("MenuItemCompat", "setActionProvider: item does not implement SupportMenuItem; ignoring");
            return item;
        }
    }
}
