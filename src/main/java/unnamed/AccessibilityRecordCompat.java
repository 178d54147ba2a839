package unnamed;

import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityRecord;

/**
 * Helper for accessing {@link android.view.accessibility.AccessibilityRecord}.
 */
public class AccessibilityRecordCompat {

    /**
     * Sets the source info.
     *
     * @param record The record.
     * @param root The root of the window from which the record source originates.
     * @param virtualDescendantId The id of the virtual descendant.
     */
    public static void setSource(@androidx.annotation.NonNull AccessibilityRecord record,
                                 View root, int virtualDescendantId) {
        // Below API 16 the source is silently not set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            record.setSource(root, virtualDescendantId);
        }
    }

    /**
     * Sets the maximum scroll position along the Y axis.
     * @param record The record.
     * @param maxScrollY The max scroll Y position.
     */
    public static void setMaxScrollY(AccessibilityRecord record, int maxScrollY) {
        // Below API 15 the scroll limits are silently not set. The same applies to setMaxScrollX.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            record.setMaxScrollY(maxScrollY);
        }
    }

    /**
     * Sets the maximum scroll position along the X axis.
     * @param record The record.
     * @param maxScrollX The max scroll X position.
     */
    public static void setMaxScrollX(AccessibilityRecord record, int maxScrollX) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            record.setMaxScrollX(maxScrollX);
        }
    }
}
