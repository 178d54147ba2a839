package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.ArrayList;

/**
 * Passes the given items on when the UI event is handled.
 */
final class ItemsRefreshListener implements UiCallback {

    final ArrayList mImageAndVideoItems;

    @Override
    public final void handleUiEvent(BaseFragment baseFragment) {
        // Hands the list given at construction to the cache each time the event fires.
        MediaItemsCache.instance.update(mImageAndVideoItems);
    }

    ItemsRefreshListener(ArrayList imageAndVideoItems) {
        mImageAndVideoItems = imageAndVideoItems;
    }
}
