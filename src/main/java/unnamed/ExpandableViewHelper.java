package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Helper for classes implementing {@link Expandable}.
 */
public final class ExpandableViewHelper {

    private boolean expanded = false;
    @IdRes
    private int expandedComponentId = 0;
    private final View view;

    public ExpandableViewHelper(Expandable v) {
        // The argument must also be a View; otherwise this cast throws ClassCastException.
        view = (View) v;
    }

    /**
     * Notifies the parent, if it is a {@link CoordinatorLayout}, that this view changed so it can update its
     * dependent children.
     */
    private void notifyParentOfExpansion() {
        ViewParent parent = view.getParent();
        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).a(view);
        }
    }

    /**
     * Restores the helper state from a {@link Bundle}.
     *
     * @param bundle the saved instance state
     */
    public void restoreState(Bundle bundle) {
        // Keys must match those written by saveState. Missing keys restore to collapsed and id 0.
        expanded = bundle.getBoolean("expanded", false);
        expandedComponentId = bundle.getInt("expandedComponentIdHint", 0);
        // Only an expanded state notifies the parent, so restoring a collapsed view does not
        // disturb the layout.
        if (expanded) {
            notifyParentOfExpansion();
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Returns the helper current state as a {@link Bundle} so it can be used to restore the state with {@link ExpandableViewHelper#restoreState(Bundle)}
     *
     * @return a bundle with the current state
     */
    public Bundle saveState() {
        // Returns a new Bundle on each call, holding the same two keys restoreState reads.
        Bundle state = new Bundle();
        state.putBoolean("expanded", expanded);
        state.putInt("expandedComponentIdHint", expandedComponentId);
        return state;
    }

    public void setExpandedComponentId(@IdRes int expandedComponentId) {
        this.expandedComponentId = expandedComponentId;
    }

    @IdRes
    public int getExpandedComponentId() {
        return expandedComponentId;
    }

}
