/*
 * Shows the chatbots of one store category, loading them through a ChatbotsStoreController and
 * reacting to subscription changes. While resumed, it is registered with the controller and with
 * ChatbotsManager, and pausing removes both registrations. Results that match its category id go
 * to CategoryItemsRefreshTask or CategoryItemsUpdateTask through postToHandler, and those tasks
 * update the adapter and controls.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.categories;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.store.ui.chatbots.ChatbotsStoreController;
import com.calmetra.wmc.components.toolbar.CustomToolbar;
import com.calmetra.wmc.utils.IntentCreator;

import java.util.List;

import unnamed.Chatbot;
import unnamed.ChatbotsListAdapter;
import unnamed.ItemListFragment;
import unnamed.ItemsChangedListener;
import unnamed.StoreItems;
import unnamed.StoreListItem;
import unnamed.UiLog;
import unnamed.ViewDefaults;

public class ChatbotsCategoryItemsFragment extends ItemListFragment<ChatbotsStoreController>
    implements ItemsChangedListener, ChatbotsManagerImpl.SubscribeStateListener {
  
  /**
   * Builds a new fragment and lets handleIntent read the intent before the instance is returned.
   */
  public static ChatbotsCategoryItemsFragment fromIntent(Intent intent) {
    ChatbotsCategoryItemsFragment fragment = new ChatbotsCategoryItemsFragment();
    fragment.handleIntent(intent);
    return fragment;
  }
  
  @Override
  protected void setupRecycler() {
    // The superclass setup runs first, and the recycler then gets a ChatbotsListAdapter stored in
    // the shared adapter field that the posted tasks later update.
    super.setupRecycler();
    adapter = new ChatbotsListAdapter(this, false);
    recyclerView.setAdapter(adapter);
    setupToolbar();
  }
  
  private void setupToolbar() {
    CustomToolbar toolbar = (CustomToolbar) getView().findViewById(R.id.toolbar);
    toolbar.setTitle(categoryName);
    toolbar.inflateMenu(R.menu.bot_store_categories_menu);
    toolbar.setOnMenuItemClickListener(this);
    toolbar.setNavigationListener(new CategoryItemsFragmentBackListener(this));
  }
  
  @Override
  protected int getSpanCount() {
    return ViewDefaults.MEDIUM_SIZE;
  }
  
  @Override
  public ChatbotsStoreController createController() {
    return new ChatbotsStoreController();
  }
  
  @Override
  public int getPageSize() {
    return ViewDefaults.UNSET_INDEX;
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.bot_category_items_fragment, container, false);
  }
  
  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    // Only the search item is handled; returning false for any other item leaves it unconsumed.
    if (menuItem.getItemId() != R.id.action_search) {
      return false;
    }
    startActivity(IntentCreator.ChatbotIntents.chatbotSearch(getContext()));
    return true;
  }
  
  @Override
  public void onPause() {
    // Both listeners are removed before super.onPause, mirroring onResume, so the registrations
    // last only while the fragment is resumed.
    controller.clearCategoryBotsListener();
    ChatbotsManager.getInstance().removeSubscribeListener(this);
    super.onPause();
  }
  
  @Override
  public void onResume() {
    super.onResume();
    controller.setCategoryBotsListener(this);
    ChatbotsManager.getInstance().addGlobalSubscribeListener(this);
  }
  
  @Override
  protected void setLoading(int index) {
    // Fetches this category's items from the given index in pages of SMALL_SIZE.
    controller.fetchCategoryItems(categoryId, index, ViewDefaults.SMALL_SIZE);
  }
  
  @Override
  protected List<StoreListItem> loadItems(boolean fetchNewData) {
    return controller.getCategoryItems(categoryId, ViewDefaults.SMALL_SIZE, fetchNewData);
  }
  
  @Override
  public void onSubscribed(@NonNull String serviceId) {
    ChatbotsUtils.showUnsubscribeFailedDialog(serviceId);
  }
  
  @Override
  public void onUnsubscribed(@NonNull String serviceId) {
  }
  
  @Override
  public void onSubscribeStateChanged(@NonNull String serviceId, int subscribeState) {
    // A service id with no known chatbot is only traced and ignored; otherwise the bot and its new
    // state become a store item passed to onBotChanged.
    Chatbot bot = ChatbotsUtils.getChatbotForServiceId(serviceId);
    if (bot == null) {
      UiLog.trace(logTag, "onChatbotSubscribeStateUpdated. Invalid chatbot for serviceId: "
          + serviceId);
      return;
    }
    onBotChanged(StoreItems.fromBotWithCount(bot, subscribeState));
  }
  
  @Override
  public void onItemsLoaded(boolean enabled, int categoryId, @NonNull List<StoreListItem> items) {
    // Results for another category id are dropped, so only this fragment's category reaches the
    // adapter.
    if (categoryId != this.categoryId) {
      return;
    }
    // The fragment is passed twice: once as the target whose adapter and views change, and once as
    // the BaseFragment the task is bound to.
    postToHandler(new CategoryItemsRefreshTask(this, this, items, enabled));
  }
  
  @Override
  public void onItemsAppended(int categoryId, @NonNull List<StoreListItem> items) {
    if (categoryId != this.categoryId) {
      return;
    }
    postToHandler(new CategoryItemsUpdateTask(this, this, items));
  }
}
