/*
 * Scroll listener for a store search list that requests another page when the list nears its end.
 * The adapter's load-more flag keeps requests from overlapping.
 */
package unnamed;

import com.calmetra.wmc.components.recyclerview.ThresholdScrollListener;

class LoadMoreListener extends ThresholdScrollListener {
  final StoreSearchFragment fragment;

  LoadMoreListener(StoreSearchFragment fragment, int windowSize, int maxListSize) {
    super(windowSize, maxListSize);
    this.fragment = fragment;
  }

  @Override
  public void onNearEnd() {
    StoreSearchFragment fragment = this.fragment;
    if (fragment.storeAdapter.hasMore()) {
      // While a load is already flagged, repeated near-end callbacks return early. The flag is set
      // before loadPage, so only the first callback starts a request.
      if (fragment.storeAdapter.hasLoadMore()) {
        return;
      }
      else {
        this.fragment.storeAdapter.setLoadMore(true);
        fragment = this.fragment;
        // The argument is the item count minus one; for example, 21 items give loadPage(20).
        int page = fragment.storeAdapter.getItemCount() - 1;
        fragment.loadPage(page);
      }
    }
  }

  /**
   * Nothing is loaded when scrolling near the start.
   */
  @Override
  public void onNearStart() {
  }
}
