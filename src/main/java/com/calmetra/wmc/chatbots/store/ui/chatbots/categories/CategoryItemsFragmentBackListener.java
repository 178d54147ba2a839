/*
 * Finishes the activity hosting the category items fragment on a toolbar navigation click, closing
 * the whole category items screen in one step.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.categories;

import android.view.View;

class CategoryItemsFragmentBackListener implements View.OnClickListener {
  final ChatbotsCategoryItemsFragment fragment;
  
  CategoryItemsFragmentBackListener(ChatbotsCategoryItemsFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
