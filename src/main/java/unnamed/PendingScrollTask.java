package unnamed;

import unnamed.StoreMyBotsFragment;
import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;

/**
 * Scroll listener that loads the next page when the end of the list is near.
 */
class PendingScrollTask extends ThresholdScrollListener {

  final StoreMyBotsFragment owner;

  PendingScrollTask(StoreMyBotsFragment fragment, final int firstItem, final int lastItem) {
    super(firstItem, lastItem);
    owner = fragment;
  }

  @Override
  public void onNearEnd() {
    // The load more item is added before the request, so further near-end callbacks during the
    // load don't ask for the same page again. The offset is the number of items before it.
    if (owner.adapter.hasMore() && !owner.adapter.hasLoadMore()) {
      owner.adapter.setLoadMore(true);
      owner.loadMore(owner.adapter.getItemCount() - 1);
    }
  }

  @Override
  public void onNearStart() {
    // Do nothing
  }
}
