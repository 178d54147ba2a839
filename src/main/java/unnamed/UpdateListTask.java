package unnamed;

import java.util.List;

class UpdateListTask extends com.calmetra.wmc.components.FragmentSafeRunnable {
  @Override
  public void runOnFragment() {
    // The loading state is cleared first, then the adapter receives the captured items.
    outerInstance.adapter.setLoading(false);
    outerInstance.adapter.setItems(items);
  }

  UpdateListTask(StoreItemsFragment outerInstance, final com.calmetra.wmc.application.ui.BaseFragment fragment, List items) { super(fragment); this.outerInstance = outerInstance; this.items = items; }

  final StoreItemsFragment outerInstance;

  final List items;
}
