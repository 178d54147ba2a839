/*
 * Lists the chatbots for one store label in a grid. fromIntent creates the fragment and hands it
 * the intent, and setupRecycler then installs a list adapter whose flag is true only for the "top"
 * label. The fragment listens for subscribe-state changes only between onResume and onPause and
 * refreshes the affected bot through onBotChanged.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.catalog;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chatbots.store.ui.chatbots.ChatbotsStoreController;

import unnamed.Chatbot;
import unnamed.ChatbotsListAdapter;
import unnamed.StoreItems;
import unnamed.StoreItemsFragment;
import unnamed.UiLog;
import unnamed.ViewDefaults;

public class ChatbotsCatalogLabelFragment extends StoreItemsFragment<ChatbotsStoreController>
  implements ChatbotsManagerImpl.SubscribeStateListener {
  
  @Override
  protected void setupRecycler() {
    super.setupRecycler();
    // storeLabel is read here after handleIntent has run in fromIntent. Calling equals on the
    // literal keeps a missing label from throwing and yields false.
    adapter = new ChatbotsListAdapter(this, "top".equals(storeLabel));
    recyclerView.setAdapter(adapter);
  }
  
  @Override
  protected int getSpanCount() {
    return ViewDefaults.MEDIUM_SIZE;
  }
  
  /**
   * Used by the label activity. The intent is handled at once, before the fragment is attached to
   * any activity.
   */
  public static ChatbotsCatalogLabelFragment fromIntent(Intent intent) {
    ChatbotsCatalogLabelFragment fragment = new ChatbotsCatalogLabelFragment();
    fragment.handleIntent(intent);
    return fragment;
  }
  
  @Override
  protected String getStoreKey() {
    return "chatbots";
  }
  
  @Override
  public ChatbotsStoreController createController() {
    return new ChatbotsStoreController();
  }
  
  @Override
  public int getPageSize() {
    return ViewDefaults.LARGE_SIZE;
  }
  
  @Override
  public void onPause() {
    super.onPause();
    ChatbotsManager.getInstance().removeSubscribeListener(this);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Registered after super.onResume and removed after super.onPause, so callbacks reach the
    // fragment only while it is resumed.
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
    // Unknown service ids are traced and skipped. Otherwise the bot's store item is rebuilt with
    // the new state so its grid entry updates.
    Chatbot bot = ChatbotsUtils.getChatbotForServiceId(serviceId);
    if (bot == null) {
      UiLog.trace(logTag, "onChatbotSubscribeStateUpdated. Invalid chatbot for serviceId: "
          + serviceId);
      return;
    }
    onBotChanged(StoreItems.fromBotWithCount(bot, subscribeState));
  }
}
