/*
 * Hands the fragment to the FragmentSafeRunnable base and does its work in runOnFragment, always
 * rebinding the dialog's preview first.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.mediaexchange.ui.preview.MediaExchangePreviewFragment;

/**
 * Rebinds the preview content and refreshes the parent preview fragment.
 */
class PreviewRefresher extends FragmentSafeRunnable {

    final HistoryPreviewDialog dialog;

    PreviewRefresher(HistoryPreviewDialog dialog, BaseFragment fragment) {
        super(fragment);
        this.dialog = dialog;
    }

    @Override
    public void runOnFragment() {
        dialog.bindPreviewContent();
        // A parent of any other type, or no parent at all, fails instanceof, so only the rebind
        // happens.
        if (dialog.getParentFragment() instanceof MediaExchangePreviewFragment) {
            ((MediaExchangePreviewFragment) dialog.getParentFragment()).refreshUi();
        }
    }
}
