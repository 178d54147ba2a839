package unnamed;

import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;

/**
 * Scroll listener of a store label list: asks for the next page when the end of the list is near.
 */
class AutoScrollTask extends ThresholdScrollListener {
    final StoreItemsFragment owner;

    AutoScrollTask(StoreItemsFragment owner, int visibleThreshold, int startThreshold) {
        super(visibleThreshold, startThreshold);
        this.owner = owner;
    }

    @Override
    public void onNearEnd() {
        // The load more item marks a page in flight, so each page is requested once. Its offset
        // is the number of items before it.
        if (owner.adapter.hasMore() && !owner.adapter.hasLoadMore()) {
            owner.adapter.setLoadMore(true);
            owner.loadPage(owner.adapter.getItemCount() - 1);
        }
    }

    @Override
    public void onNearStart() {
    }
}
