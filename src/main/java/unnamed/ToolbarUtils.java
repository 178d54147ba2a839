package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.components.toolbar.CustomToolbar;

public final class ToolbarUtils {

    /**
     * Returns null when there is no activity, no parent view, or no view with the toolbar id. The
     * cast throws if that view is not a CustomToolbar.
     */
    public static CustomToolbar findToolbar(@NonNull CatalogueUpdateListener fragment) {
        View toolbarHolder;
        Fragment parentFragment = fragment.getParentFragment();
        // A top-level fragment looks in its activity; a nested one looks only in its parent
        // fragment's view.
        if (null == parentFragment) {
            Activity activity = fragment.getActivity();
            if (null == activity) {
                return null;
            }
            toolbarHolder = activity.findViewById(R.id.toolbar);
            if (null == toolbarHolder) {
                return null;
            }
            return (CustomToolbar) toolbarHolder;
        }
        // The parent's view is null before it is created or after it is destroyed.
        if (null == parentFragment.getView()) {
            return null;
        }

        toolbarHolder = parentFragment.getView().findViewById(R.id.toolbar);
        if (null == toolbarHolder) {
            return null;
        }
        return (CustomToolbar) toolbarHolder;
    }

    /**
     * Asks the parent fragment, if it is a {@link Validator}, to validate the fragment's key.
     *
     * @param fragmentState {@link CatalogueUpdateListener}
     * @return the parent's validation result, or {@code false} if the parent is not a {@link Validator}
     */
    public static boolean isHandledByParent(@NonNull CatalogueUpdateListener fragmentState) {
        Fragment parentFrgt = fragmentState.getParentFragment();
        if (parentFrgt instanceof Validator) {
            Validator iFragment = (Validator) parentFrgt;
            return iFragment.validate(fragmentState.getTag());
        }
        return false;
    }
}
