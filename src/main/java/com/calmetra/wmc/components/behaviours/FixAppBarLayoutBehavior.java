package com.calmetra.wmc.components.behaviours;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

import androidx.core.view.ViewCompat;

/**
 * App bar layout behaviour that stops the non-touch nested scroll of the target when the app bar layout is at either
 * edge of its scroll range.
 */
public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    /**
     * The (Context, AttributeSet) constructor lets the behaviour be created from a layout_behavior
     * attribute.
     */
    public FixAppBarLayoutBehavior(@NonNull final Context context,
                                   @NonNull final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onNestedScroll(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final AppBarLayout child,
                                           @NonNull final View target, final int dxConsumed, final int dyConsumed,
                                           final int dxUnconsumed, final int dyUnconsumed, final int type) {
        super.onNestedScroll(coordinatorLayout, child, target,
                dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);

        // Passes the unconsumed vertical distance, so only scroll left over after the super call
        // is checked.
        restoreFocusAtEdge(dyUnconsumed, child, target, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull final CoordinatorLayout coordinatorLayout, @NonNull final AppBarLayout child,
                              @NonNull final View target, final int dx, final int dy, @NonNull final int[] consumed,
                              final int type) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);

        // Passes the dy requested for this call, not the part that was consumed.
        restoreFocusAtEdge(dy, child, target, type);
    }

    private void restoreFocusAtEdge(final int requestDyConsumed,
                                    @NonNull final AppBarLayout child,
                                    @NonNull final View target, final int type) {
        // The app bar layout is at its edge when either scrolled to the top or when all elements are obscured.
        // Only non-touch (type 1) scrolls are handled.
        if (type == 1) {
            final int offset = getTopAndBottomOffset();
            // Negative dy with offset 0, or positive dy with offset equal to
            // -getTotalScrollRange(), is an edge. Any other combination keeps scrolling. Example:
            // range 200, offset -200 and dy 15 stop the scroll.
            if ((requestDyConsumed < 0 && offset == 0) ||
                    (requestDyConsumed > 0 && offset == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, 1);
            }
        }
    }


}
