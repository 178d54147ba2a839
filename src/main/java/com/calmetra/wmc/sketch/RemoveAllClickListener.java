/*
 * Asks for confirmation before erasing all lines: builds a two-button dialog config from the
 * fragment's strings and hands it to the shared dialog manager to show.
 */
package com.calmetra.wmc.sketch;

import android.view.View;

import com.galsavik.join.R;

import unnamed.DialogManager;
import unnamed.ListItemConfig;

class RemoveAllClickListener implements View.OnClickListener {
  final SketchFragment fragment;

  RemoveAllClickListener(SketchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    ListItemConfig.Builder dialogBuilder = new ListItemConfig.Builder(0, 0);
    dialogBuilder.setPrefix("Sketch Background");
    dialogBuilder.setSubject(fragment.getString(R.string.sketch_remove_all_lines));
    dialogBuilder.setTitle(fragment.getString(R.string.sketch_want_to_remove));
    dialogBuilder.addSecondary(fragment.getString(R.string.dialog_cancel), 0);
    // Only the remove button carries a callback, DiscardConfirmListener, which does the clearing;
    // the cancel button gets no callback here.
    dialogBuilder.addSecondaryItem(
              fragment.getString(R.string.dialog_remove),
              2,
              new DiscardConfirmListener(this));
    ListItemConfig dialogConf = dialogBuilder.build();

    DialogManager.get().createDialogFromRequest(dialogConf);
  }
}
