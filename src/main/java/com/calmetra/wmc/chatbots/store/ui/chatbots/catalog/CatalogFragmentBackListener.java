/*
 * Finishes the activity hosting the catalog fragment when the toolbar navigation button is
 * clicked, so back leaves the whole screen.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots.catalog;

import android.view.View;

class CatalogFragmentBackListener implements View.OnClickListener {
  final ChatbotsCatalogFragment fragment;
  
  CatalogFragmentBackListener(ChatbotsCatalogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View v) {
    fragment.getActivity().finish();
  }
}
