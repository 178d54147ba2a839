/*
 * Applies a fully loaded list of store items to a category fragment, then settles its
 * pull-to-refresh layout and actions according to one enabled flag.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.categories;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.StoreListItem;

class CategoryItemsRefreshTask extends FragmentSafeRunnable {
  final ChatbotsCategoryItemsFragment fragment;
  final List<StoreListItem> items;
  final boolean enabled;
  
  CategoryItemsRefreshTask(ChatbotsCategoryItemsFragment fragment, BaseFragment baseFragment,
      List<StoreListItem> items, boolean enabled) {
    super(baseFragment);
    this.fragment = fragment;
    this.items = items;
    this.enabled = enabled;
  }
  
  @Override
  public void runOnFragment() {
    // When the adapter reports that it could not replace its items in place, the whole list is set
    // afresh through the fragment instead.
    if (!fragment.adapter.replaceStoreItems(items, enabled)) {
      fragment.setStoreItems(fragment.adapter, items);
    }
    fragment.refreshLayout.setRefreshing(false);
    fragment.refreshLayout.setEnabled(enabled);
    fragment.setActionsEnabled(enabled);
  }
}
