/*
 * Shows the featured chatbot catalog. After the base toolbar setup it installs the catalog
 * adapter, and loadCatalogue sets the title, the search menu and a back listener; initToolbar
 * calls loadCatalogue itself when the parent handles the toolbar. While resumed, the fragment is
 * registered with the chatbot manager as a global subscribe listener. Each subscribe-state change
 * is turned into a store item for the matching bot and passed to onBotChanged.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.catalog;

import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.galsavik.join.R;
import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.store.ui.chatbots.ChatbotsStoreController;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.BaseCatalogueFragment;
import unnamed.Chatbot;
import unnamed.StoreItems;
import unnamed.ToolbarUtils;
import unnamed.UiLog;
import unnamed.ViewDefaults;

public class ChatbotsCatalogFragment extends BaseCatalogueFragment<ChatbotsStoreController>
    implements ChatbotsManagerImpl.SubscribeStateListener {
  
  public static ChatbotsCatalogFragment newInstance() {
    return new ChatbotsCatalogFragment();
  }
  
  @Override
  protected void initToolbar() {
    super.initToolbar();
    // The adapter takes this fragment as its owner and is set on the recycler only after the base
    // toolbar setup has run.
    adapter = new ChatbotsCatalogAdapter(this);
    recyclerView.setAdapter(adapter);
    // If the parent does not handle the toolbar, initToolbar leaves the toolbar unconfigured.
    if (ToolbarUtils.isHandledByParent(this)) {
      loadCatalogue();
    }
  }
  
  @Override
  protected void loadCatalogue() {
    // Despite its name, loadCatalogue only configures the toolbar: featured title, search menu,
    // this fragment as the menu handler and a back listener that finishes the host activity.
    toolbar.setTitle(R.string.store_featured);
    toolbar.inflateMenu(R.menu.bot_store_menu);
    toolbar.setOnMenuItemClickListener(this);
    toolbar.setNavigationListener(new CatalogFragmentBackListener(this));
  }
  
  @Override
  protected String getCatalogueType() {
    return "chatbots";
  }
  
  @Override
  public ChatbotsStoreController createController() {
    return new ChatbotsStoreController();
  }
  
  @Override
  public int getPageSize() {
    // The page size is whichever of the two view default constants is larger.
    return Math.max(ViewDefaults.LARGE_SIZE, ViewDefaults.SMALL_PADDING);
  }
  
  @Override
  public boolean onMenuItemClick(MenuItem menuItem) {
    // Only the search action is handled; returning false for any other item lets other handlers
    // process it.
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
    // Paired with the removal in onPause, so subscribe callbacks reach this fragment only while it
    // is resumed.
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
    // Service ids with no known chatbot are traced and ignored. For any other id, a store item is
    // built from the bot and the new state and passed to onBotChanged.
    Chatbot bot = ChatbotsUtils.getChatbotForServiceId(serviceId);
    if (bot == null) {
      UiLog.trace(logTag, "onChatbotSubscribeStateUpdated. Invalid chatbot for serviceId: "
          + serviceId);
      return;
    }
    onBotChanged(StoreItems.fromBotWithCount(bot, subscribeState));
  }
}
