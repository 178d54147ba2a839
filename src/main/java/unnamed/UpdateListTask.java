package unnamed;

import java.util.List;

class UpdateListTask extends com.calmetra.wmc.components.FragmentSafeRunnable {
  @Override
  public void runOnFragment() {
    // The load more item is removed first, then the page is appended to the adapter.
    outerInstance.adapter.setLoadMore(false);
    outerInstance.adapter.addStoreItems(items);
  }

  UpdateListTask(StoreItemsFragment outerInstance, final com.calmetra.wmc.application.ui.BaseFragment fragment, List items) { super(fragment); this.outerInstance = outerInstance; this.items = items; }

  final StoreItemsFragment outerInstance;

  final List items;
}
