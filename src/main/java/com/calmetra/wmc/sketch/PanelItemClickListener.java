/*
 * Opens a sticker category: hides the category list, shows the sticker grid and fills it with the
 * tapped category's items.
 */
package com.calmetra.wmc.sketch;

import android.view.View;
import android.widget.AdapterView;

import unnamed.SketchCategoryAdapter;

class PanelItemClickListener implements AdapterView.OnItemClickListener {
  final SketchFragment fragment;

  final SketchCategoryAdapter adapter;

  PanelItemClickListener(SketchFragment fragment, SketchCategoryAdapter categoryAdapter) {
    this.fragment = fragment;
    adapter = categoryAdapter;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    fragment.toolboxController.setViewVisibility(fragment.stickersContainer, View.GONE);
    fragment.toolboxController.setViewVisibility(fragment.stickerObjectsContainer, View.VISIBLE);
    // The adapter given at construction must be the one backing this list, or the position picks
    // the wrong category.
    fragment.setStickerObjects(adapter.getItems(position));
  }
}
