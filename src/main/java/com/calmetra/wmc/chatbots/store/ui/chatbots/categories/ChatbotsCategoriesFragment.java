/*
 * Shows the chatbot category list. After the base toolbar setup it installs the categories
 * adapter, and loadContent sets the title, the categories menu and a back listener; initToolbar
 * calls loadContent at once when the parent handles the toolbar. While resumed, the fragment is
 * registered with the chatbot manager for subscribe callbacks. onSubscribed shows a dialog for the
 * service id through ChatbotsUtils, and the other two callbacks do nothing.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.categories;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.store.ui.chatbots.ChatbotsStoreController;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.BaseStoreFragment;
import unnamed.ToolbarUtils;
import unnamed.ViewDefaults;

public class ChatbotsCategoriesFragment extends BaseStoreFragment<ChatbotsStoreController>
    implements ChatbotsManagerImpl.SubscribeStateListener {
  
  public static ChatbotsCategoriesFragment newInstance() {
    return new ChatbotsCategoriesFragment();
  }
  
  @Override
  protected void initToolbar() {
    super.initToolbar();
    adapter = new ChatbotsCategoriesAdapter(this);
    recyclerView.setAdapter(adapter);
    if (ToolbarUtils.isHandledByParent(this)) {
      // Without a parent-handled toolbar, initToolbar leaves the title, menu and back listener
      // unset.
      loadContent();
    }
  }
  
  @Override
  protected void loadContent() {
    toolbar.setTitle(R.string.bots_and_brands_categories);
    toolbar.inflateMenu(R.menu.bot_store_categories_menu);
    toolbar.setOnMenuItemClickListener(this);
    toolbar.setNavigationListener(new CategoriesFragmentBackListener(this));
  }
  
  @Override
  public ChatbotsStoreController createController() {
    return new ChatbotsStoreController();
  }
  
  @Override
  public int getPageSize() {
    // Uses the same unset-index page size as the category items fragment.
    return ViewDefaults.UNSET_INDEX;
  }
  
  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    // Only the search item is handled; any other item returns false so it can be handled
    // elsewhere.
    if (menuItem.getItemId() != R.id.action_search) {
      return false;
    }
    startActivity(IntentCreator.ChatbotIntents.chatbotSearch(getContext()));
    return true;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    ChatbotsManager.getInstance().removeSubscribeListener(this);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Paired with the removal in onPause, so the manager sends callbacks here only while the
    // fragment is resumed.
    ChatbotsManager.getInstance().addGlobalSubscribeListener(this);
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
  }
}
