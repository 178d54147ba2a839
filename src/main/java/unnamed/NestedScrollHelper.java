package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Keeps track of the accepted nested scroll axes of a {@link ViewGroup}, separately for
 * touch and non-touch input.
 */
public class NestedScrollHelper {

    /**
     * Kept apart so that ending one input type clears only that type's axes.
     */
    private int touchAxes;
    private int nonTouchAxes;

    /**
     * Construct a new helper for the given ViewGroup. The view group is not used.
     *
     * @param viewGroup The ViewGroup the helper belongs to.
     */
    public NestedScrollHelper(@NonNull ViewGroup viewGroup) {
        // Nothing to do
    }

    /**
     * Store the scroll axes of a nested scroll started by touch input.
     *
     * @param child  The child view from its parent hierarchy that initiated the nested scroll
     * @param target The descendant view of the parent hierarchy that called the initiating
     *               <code>startNestedScroll</code>
     * @param axes   The accepted scroll axes
     */
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        // Type 0 is treated as touch input.
        onNestedScrollAccepted(child, target, axes, 0);
    }

    /**
     * Store the latest nested scroll direction for reporting it in
     * {@link #getScrollAxes()}.
     *
     * @param child  The child view that initiated the nested scroll.
     * @param target The descendant view that initiated the nested scroll.
     * @param axes   The accepted scroll axes.
     * @param type   The input type; 1 for non-touch input, anything else for touch input.
     */
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target,
            int axes, int type) {
        if (type == 1) {
            // Replaces rather than merges: a later accept of the same type overrides the earlier
            // axes.
            nonTouchAxes = axes;
        } else {
            // any other type counts as touch input
            touchAxes = axes;
        }
    }

    /**
     * @return the currently accepted nested scroll axes of touch and non-touch input combined
     */
    public int getScrollAxes() {
        // Bitwise union. For example, touch axes 2 and non-touch axes 1 give 3; the result is 0
        // once both scrolls have stopped.
        return touchAxes | nonTouchAxes;
    }

    /**
     * React to a touch nested scroll operation ending.
     *
     * @param target The descendant view of the parent hierarchy that called the initiating
     *               <code>startNestedScroll</code>
     */
    public void onStopNestedScroll(@NonNull View target) {
        // Only the touch axes are cleared; stored non-touch axes remain.
        onStopNestedScroll(target, 0);
    }

    /**
     * React to nested scroll operations ending. Will reset the stored scroll axes of the type.
     *
     * @param target The descendant view of the parent hierarchy that called the initiating
     *               <code>startNestedScroll</code>
     * @param type   The input type; 1 for non-touch input, anything else for touch input.
     */
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (type == 1) {
            nonTouchAxes = 0;
        } else {
            // any other type counts as touch input
            touchAxes = 0;
        }
    }

}
