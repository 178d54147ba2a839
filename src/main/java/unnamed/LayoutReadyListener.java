/*
 * Waits for the fragment's thumbnail view to get a non-zero width and height, then renders the
 * location thumbnail.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.calmetra.wmc.utils.CompatibilityUtils;

class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LocationPreviewFragment fragment;

    LayoutReadyListener(LocationPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.thumbnailView.getWidth() != 0 && fragment.thumbnailView.getHeight() != 0) {
            // Removed before rendering, so later layout passes do not render again.
            CompatibilityUtils.removeGlobalLayoutListener(fragment.thumbnailView.getViewTreeObserver(), this);
            fragment.renderLocationThumbnail();
        }

    }

}
