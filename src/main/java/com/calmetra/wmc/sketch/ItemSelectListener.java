/*
 * Forwards the tapped list position to the fragment's postToolSelection, leaving what that
 * selection does entirely to the fragment.
 */
package com.calmetra.wmc.sketch;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
  final SketchFragment fragment;

  ItemSelectListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    fragment.postToolSelection(position);
  }
}
