/*
 * Opens a bottom sheet of image options when the default call image row is tapped. The chosen
 * option goes to a DefaultCallImageSelectionListener, which receives this binder, the fragment and
 * the default image file.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import java.io.File;
import java.util.List;

import unnamed.BottomSheetBuilder;
import unnamed.BottomSheetFragment;
import unnamed.BottomSheetUtils;
import unnamed.CallUtils;
import unnamed.TextStyle;
import unnamed.TileItem;

class CallImageSheetClickListener extends TextStyle.ItemBinder {

  final DefaultCallImageSettingProvider owner;

  CallImageSheetClickListener(DefaultCallImageSettingProvider owner) {
    this.owner = owner;
  }

  @Override
  protected void bindContent(androidx.fragment.app.Fragment fragment, BaseAdapter baseAdapter,
      TextStyle item) {
    File imageFile = CallUtils.CallImageUtils.getCallImageFile("default_call_image");
    // The tiles depend on whether the image file exists at the moment of the tap, so the sheet
    // reflects the current file each time it opens.
    List<TileItem> tiles = BottomSheetUtils.buildOptionTiles(imageFile.exists());
    BottomSheetBuilder builder = new BottomSheetBuilder("Bottom sheet call image select", 3);
    builder.addItems(tiles);
    builder.setItemListener(new DefaultCallImageSelectionListener(this, fragment, imageFile));
    // Shown through the hosting fragment's manager, so the sheet belongs to the fragment that
    // holds the row.
    BottomSheetFragment.show(builder, fragment.getFragmentManager());
  }
}
