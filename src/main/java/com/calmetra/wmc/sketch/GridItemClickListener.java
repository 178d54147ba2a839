/*
 * Applies the tapped filter to the preview image by passing the item position and the filter
 * adapter given at construction to the controller.
 */
package com.calmetra.wmc.sketch;

import android.view.View;
import android.widget.AdapterView;

import unnamed.FilterAdapter;

class GridItemClickListener implements AdapterView.OnItemClickListener {
  final SketchFragment fragment;

  final FilterAdapter adapter;

  GridItemClickListener(SketchFragment fragment, FilterAdapter filterAdapter) {
    this.fragment = fragment;
    adapter = filterAdapter;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    fragment.controller.applyFilter(fragment.getActivity(), fragment.previewImage, position, adapter);
  }
}
