/*
 * Closes the label activity when its toolbar navigation button is clicked, by finishing the
 * activity given at construction.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.catalog;

import android.view.View;

class CatalogActivityBackListener implements View.OnClickListener {
  final ChatbotsCatalogLabelActivity activity;
  
  CatalogActivityBackListener(ChatbotsCatalogLabelActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
