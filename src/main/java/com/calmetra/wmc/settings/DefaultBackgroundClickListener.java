/*
 * Opens a bottom sheet of default background tiles when the background row is clicked, and gives
 * the hosting fragment to the result listener for the picked tile.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import unnamed.BottomSheetBuilder;
import unnamed.BottomSheetFragment;
import unnamed.BottomSheetUtils;
import unnamed.TextStyle;

/**
 * A listener that responds to click events for the "default background" setting
 */
class DefaultBackgroundClickListener extends TextStyle.ItemBinder {

    final DefaultBackgroundRowFactory owner;

    DefaultBackgroundClickListener(DefaultBackgroundRowFactory owner) {
        this.owner = owner;
    }

    @Override
    public void bindContent(androidx.fragment.app.Fragment from, BaseAdapter parent, TextStyle model) {
        BottomSheetBuilder builder = new BottomSheetBuilder("Bottom sheet background select", 3);
        builder.addItems(BottomSheetUtils.buildDefaultBackgroundTiles());
        builder.setItemListener(new ChatBackgroundResultListener(this, from));
        // The fragment's activity hosts the sheet, so the fragment must be attached to an activity
        // when this runs.
        BottomSheetFragment.show(builder, from.getActivity());
    }
}
