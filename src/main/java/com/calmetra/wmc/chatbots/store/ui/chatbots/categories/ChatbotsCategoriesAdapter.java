/*
 * Category grid adapter for chatbots. Each category image is loaded through the shared image
 * loader, keyed by the entry's path and using themed placeholders. Tapping a category opens its
 * item list for that category's name and index.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.categories;

import android.content.Intent;
import android.widget.ImageView;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.BotModel;
import unnamed.BotStoreCategoryAdapter;
import unnamed.ImageLoader;
import unnamed.ItemEntry;
import unnamed.ListItemModel;

class ChatbotsCategoriesAdapter extends BotStoreCategoryAdapter<BotModel> {
  
  ChatbotsCategoriesAdapter(BotModel fragment) {
    super(fragment);
  }
  
  @Override
  protected void bindCategoryImage(ImageView icon, ItemEntry entry) {
    // The themed bot placeholder goes in as the icon resource and the error placeholder as the
    // title resource. The built model carries the entry path as key and the target icon view for
    // the image loader.
    ListItemModel.Builder builder = new ListItemModel.Builder();
    builder.setIconRes(ThemeAttributes.INSTANCE.getAttributeResource(R.attr.avatarBotPlaceholder));
    builder.setTitleRes(ThemeAttributes.INSTANCE.getAttributeResource(R.attr.avatarBotErrorPlaceholder));
    builder.setKey(entry.getPath());
    builder.setImageView(icon);
    ListItemModel listItem = builder.build();
    ImageLoader.getInstance().load(listItem);
  }
  
  @Override
  protected void onCategoryClick(ItemEntry entry) {
    // The category's name and index are the arguments of the category items intent, started
    // through the config's context.
    Intent intent = IntentCreator.ChatbotIntents.categoryItems(config.getContext(),
        entry.getName(), entry.getIndex());
    config.startActivity(intent);
  }
}
