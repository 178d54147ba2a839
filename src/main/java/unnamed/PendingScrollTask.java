package unnamed;

import unnamed.StoreMyBotsFragment;
import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;

/**
 * Scroll listener that loads the next page when the end of the list is near.
 */
class PendingScrollTask extends ThresholdScrollListener {

  final StoreMyBotsFragment owner;

  PendingScrollTask(StoreMyBotsFragment obj, final int firstItem, final int lastItem) {
    super(firstItem, lastItem);
    owner = obj;
  }

  @Override
  public void onNearEnd() {
    // The loading flag is set before the request, so further near-end callbacks during the load
    // don't ask for the same page again.
    if (owner.paginator.hasNextPage() && (!owner.paginator.isLoading())) {
      owner.paginator.setLoading(true);
      owner.loadNextPage(owner.paginator.getNextCursor());
    }
  }

  @Override
  public void onNearStart() {
    // Do nothing
  }
}
