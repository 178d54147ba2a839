/*
 * Finishes the host activity of the categories fragment when its toolbar navigation button is
 * clicked, leaving the categories screen entirely.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.categories;

import android.view.View;

class CategoriesFragmentBackListener implements View.OnClickListener {
  final ChatbotsCategoriesFragment fragment;
  
  CategoriesFragmentBackListener(ChatbotsCategoriesFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
