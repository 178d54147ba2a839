package unnamed;

import android.content.res.Configuration;
import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Simple listener object that will handle global layout changes,
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final BottomSheetFragment mFragment;
    final Configuration mConfig;

    LayoutChangeListener(BottomSheetFragment fragment, Configuration config) {
        mFragment = fragment;
        mConfig = config;
    }

    @Override
    public void onGlobalLayout() {
        // If the fragment view was already freed, do not proceed further
        if (mFragment.getView() == null) {
            return;
        }

        // Removed before any work, so this runs only once per registration.
        CompatibilityUtils.removeGlobalLayoutListener(mFragment.sheetLayout.getViewTreeObserver(), this);

        boolean portrait = mConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        if (portrait) {
            mFragment.sheetLayout.peekSheet();
        }

        // A fixed peek height is never recalculated.
        if (!mFragment.params.isPeekFixed()) {
            // In landscape without peek permission, the computed height is used only if it fits.
            // For example, max 300 and peek 400 clamps peek to 300.
            if (portrait || mFragment.params.isLandscapePeekAllowed() || mFragment.sheetLayout.getMaxSheetTranslation() >= mFragment.getPeekHeight()) {
                // Recalculate to set a new peek height on sheet layout
                mFragment.sheetLayout.setPeekSheetTranslation(mFragment.getPeekHeight());
            } else {
                // Limit peek height to the maximum sheet translation
                mFragment.sheetLayout.setPeekSheetTranslation(mFragment.sheetLayout.getMaxSheetTranslation());
            }
        }
    }
}
