package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Allow clients to call through to {@link AccessibilityNodeProvider}-specific APIs, even on
 * older platforms.
 */
public class AccessibilityHelper {

    private final Object impl;

    /**
     * Picks the provider by SDK level. Level 19 and up also gets findFocus, 16 to 18 get the base
     * provider, and below 16 getImpl returns null.
     */
    public AccessibilityHelper() {
        if (Build.VERSION.SDK_INT >= 19) {
            impl = new Api19Impl(this);
        }
        else if (Build.VERSION.SDK_INT >= 16) {
            impl = new Api16Impl(this);
        }
        else {
            impl = null;
        }
    }

    public Object getImpl() {
        return impl;
    }

    /**
     * Wraps the given provider object as is, with no SDK check.
     */
    public AccessibilityHelper(Object accessibilityNodeProvider) {
        super();
        impl = accessibilityNodeProvider;
    }

    /**
     * Returns a {@link Jc} for the provided virtual view id, <code>null</code> if
     * the ID is not valid.
     *
     * @param virtualViewId The virtual view id.
     * @see AccessibilityNodeProvider#createAccessibilityNodeInfo(int)
     */
    @androidx.annotation.Nullable
    public Jc findVirtualNode(int virtualViewId) {
        // Returns null for every id, so no virtual view reports a node unless a subclass overrides
        // this.
        return null;
    }

    /**
     * Performs an action on a virtual view.
     *
     * @param virtualViewId The id of the virtual view on which to perform the action.
     * @param action The action to perform.
     * @param arguments Optional action arguments.
     * @return True if the action was performed.
     * @see AccessibilityNodeProvider#performAction(int, int, Bundle)
     */
    public boolean performAction2(int virtualViewId, int action, Bundle arguments) {
        // Returns false, so no action is ever performed unless this is overridden.
        return false;
    }

    /** Finds the {@link Jc}s with text contained by a virtual view, if
     * the view itself contains text and from its descendants.
     *
     * @param text The searched text.
     * @param virtualViewId A starting point for the search.
     * @return A list of node info.
     * @see AccessibilityNodeProvider#findAccessibilityNodeInfosByText(String, int)
     */
    @androidx.annotation.Nullable
    public List<Jc> findNodesByText(String text, int virtualViewId) {
        return null;
    }

    /**
     * Finds the node that has the given focus type, {@link android.view.View#FOCUS_INPUT} or
     * {@link android.view.View#FOCUS_ACCESSIBILITY}.
     *
     * @param focusType The focus type to look for.
     * @return the node with the corresponding focus, or <code>null</code>.
     * @see AccessibilityNodeProvider#findFocus(int)
     */
    @androidx.annotation.Nullable
    public Jc findFocusNode(int focusType) {
        return null;
    }

    /**
     * Adds findFocus, which the platform provider only offers from API 19. Below that level, no
     * focused-node lookup is delegated.
     */
    static class Api19Impl extends Api16Impl {
        Api19Impl(AccessibilityHelper handler) {
            super(handler);
        }

        @Override
        public AccessibilityNodeInfo findFocus(int focus) {
            // A null node from findFocusNode is passed on as null instead of calling x() on it.
            Jc info = owner.findFocusNode(focus);
            if (info == null) {
                return null;
            }
            return info.x();
        }
    }

    static class Api16Impl extends AccessibilityNodeProvider {
        final AccessibilityHelper owner;

        Api16Impl(AccessibilityHelper helper) {
            super();
            this.owner = helper;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(int viewId) {
            Jc info = owner.findVirtualNode(viewId);
            if (info == null) {
                return null;
            }
            return info.x();
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text, int viewId) {
            // A null list is passed through as null. Otherwise each element is converted with x()
            // in order, so a null element fails there.
            List<Jc> nodes = owner.findNodesByText(text, viewId);
            if (nodes == null) {
                return null;
            }
            else {
                List<AccessibilityNodeInfo> nodesTransformed = new ArrayList();

                int count = nodes.size();

                for (int index = 0; index < count; ++index) {
                    Jc compatNode = nodes.get(index);
                    nodesTransformed.add(compatNode.x());
                }

                return nodesTransformed;
            }
        }

        /**
         * Forwards the virtual view id, action and arguments unchanged to performAction2.
         */
        @Override
        public boolean performAction(int i, int i1, Bundle bundle) {
            return owner.performAction2(i, i1, bundle);
        }
    }
}
