/*
 * Appends one more page of store items to a category fragment's adapter.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.categories;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.StoreListItem;

class CategoryItemsUpdateTask extends FragmentSafeRunnable {
  final ChatbotsCategoryItemsFragment fragment;
  final List<StoreListItem> items;
  
  CategoryItemsUpdateTask(ChatbotsCategoryItemsFragment fragment, BaseFragment baseFragment,
      List<StoreListItem> items) {
    super(baseFragment);
    this.fragment = fragment;
    this.items = items;
  }
  
  @Override
  public void runOnFragment() {
    // Load-more is cleared first and the page added after, so the adapter is no longer marked as
    // loading once the items arrive.
    fragment.adapter.setLoadMore(false);
    fragment.adapter.addStoreItems(items);
  }
}
