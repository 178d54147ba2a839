/*
 * Catalog adapter for chatbots: tapping a section opens a catalog label screen for that section,
 * and the items inside each section are shown through a bot store child adapter built on the same
 * config.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.catalog;

import android.content.Intent;

import com.calmetra.wmc.utils.IntentCreator;

import unnamed.BotModel;
import unnamed.BotStoreAdapter;
import unnamed.ListEntry;
import unnamed.RecommendedBotsAdapter;
import unnamed.StoreItemsAdapter;

class ChatbotsCatalogAdapter extends RecommendedBotsAdapter<BotModel> {
  
  ChatbotsCatalogAdapter(BotModel fragment) {
    super(fragment);
  }
  
  @Override
  protected void onSectionClick(ListEntry entry) {
    // The section's description becomes the label argument of the catalog label intent, started
    // through the config's context.
    Intent intent = IntentCreator.ChatbotIntents.catalogLabel(config.getContext(),
        entry.getDescription());
    config.startActivity(intent);
  }
  
  @Override
  protected StoreItemsAdapter createChildAdapter() {
    return new BotStoreAdapter(config);
  }
}
