/*
 * Refreshes the sticker item's progress label when FragmentSafeRunnable invokes runOnFragment.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.ViewCache;

/**
 * Progress updater that refreshes the progress text of the item's root view, if present.
 */
class ProgressUpdateTask extends FragmentSafeRunnable {
    final StickerStoreItem item;

    ProgressUpdateTask(
            final StickerStoreItem stickerStoreItem,
        final BaseFragment baseFragment
    ){
        super(baseFragment);
        this.item = stickerStoreItem;
    }

    @Override
    public void runOnFragment() {
        // Reading the field once keeps the null check and the lookup on the same view.
        final View rootView = item.rootView;
        if (rootView == null) {
            return;
        }

        // The cached lookup finds tv_progress under the root; the cast assumes that id belongs to
        // a TextView.
        final TextView textView = (TextView) ViewCache.findCachedView(rootView, R.id.tv_progress);
        item.updateProgressView(textView);
    }
}
