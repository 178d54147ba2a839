package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;

public class QuickShareViews {
    /**
     * Searches the given fragment for a QuickShareFragment instance
     * @param baseFragment fragment where the QuickShareFragment is searched
     * @return returns the QuickShareFragment present on the given fragment, otherwise null is returned
     */
    @Nullable
    public static QuickShareFragment getQuickShareFragment(@Nullable BaseFragment baseFragment) {

        if (baseFragment == null) {
            return null;
        }

        // Whatever occupies the holder container may be another fragment type, so the instanceof
        // check below guards the cast.
        final androidx.fragment.app.Fragment containerFragment =
                baseFragment.getChildFragmentManager().findFragmentById(R.id.fl_quick_share_holder);

        if (containerFragment instanceof QuickShareFragment) {
            return (QuickShareFragment) containerFragment;
        }

        return null;
    }

    /**
     * Adjust the Quick Share view margin over the given view depending if emoticon grid is displayed
     * @param view that contains the emoticon grid
     * @param quickSharesView view that contains the quick shares
     */
    public static void adjustQuickShareMargin(@Nullable View view, @Nullable View quickSharesView) {
        // Stays 0 when the view or grid is missing or the grid is hidden, which clears any earlier
        // bottom margin.
        int margin = 0;

        // get emoticons grid view
        if (view != null) {
            View gridView = view.findViewById(R.id.eg_emoticons_grid);

            // get emoticons grid height if grid visible
            if (gridView != null && gridView.getVisibility() == View.VISIBLE) {
                margin = gridView.getHeight();
            }
        }

        // set bottom margin for quick shares view depending on grid visibility
        if (quickSharesView != null) {
            View quickSharesHolder = quickSharesView.findViewById(R.id.fl_quick_share_holder);
            if (quickSharesHolder != null) {
                // The cast assumes the holder's parent supplies MarginLayoutParams.
                // setLayoutParams is called again so the changed margin is applied.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                        quickSharesHolder.getLayoutParams();
                params.bottomMargin = margin;
                quickSharesHolder.setLayoutParams(params);
            }
        }
    }
}
