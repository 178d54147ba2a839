package unnamed;

import android.os.Build;
import android.view.ViewGroup;

/**
 * Helper for accessing features in {@link ViewGroup} for older versions of the framework.
 */
public final class ViewGroupCompat {

    /**
     * If {@code true}, the ViewGroup should be treated as a single entity during transitions.
     */
    public static boolean isTransitionGroup(@androidx.annotation.NonNull ViewGroup group) {
        // From API 21 the framework answers directly. Below that, a true tag, any background, or a
        // transition name marks the group. The group must not be null.
        if (Build.VERSION.SDK_INT >= 21) {
            return group.isTransitionGroup();
        } else {
            final Boolean value = (Boolean) group.getTag(TagIds.tag_transition_group);
            return ((value != null) && value) || (group.getBackground() != null) ||
                   (ViewCompatUtils.getTransitionName(group) != null);
        }
    }

}
