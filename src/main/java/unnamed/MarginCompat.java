/*
 * Reads and writes a layout's start and end margins. From API 17 (JELLY_BEAN_MR1) it uses the
 * relative-margin methods; on older releases it falls back to the right and left fields, which
 * treats the layout as left-to-right.
 */
package unnamed;

import android.os.Build;
import android.view.ViewGroup;

public final class MarginCompat {
    public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return lp.getMarginEnd();
        }
        return lp.rightMargin;
    }

    public static int getMarginStart(ViewGroup.MarginLayoutParams lp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return lp.getMarginStart();
        }
        return lp.leftMargin;
    }

    public static void setMarginEnd(ViewGroup.MarginLayoutParams lp, int marginEnd) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            lp.setMarginEnd(marginEnd);
        } else {
            lp.rightMargin = marginEnd;
        }
    }
}
