/*
 * Picks a brush effect: sets paint mode 5, applies the effect at the tapped position and marks it
 * selected so the list highlight matches the active effect.
 */
package com.calmetra.wmc.sketch;

import android.view.View;
import android.widget.AdapterView;

class ToolItemClickListener implements AdapterView.OnItemClickListener {
  final SketchFragment fragment;

  ToolItemClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    fragment.controller.getPaintSettings().setMode(5);
    fragment.controller.getPaintSettings().setEffect(fragment.effectsAdapter.getItem(position));
    fragment.effectsAdapter.setSelectedPosition(position);
  }
}
