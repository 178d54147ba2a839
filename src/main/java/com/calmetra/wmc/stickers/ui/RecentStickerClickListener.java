/*
 * Handles taps in the horizontal recent-stickers row by returning the tapped sticker as the
 * activity result through StickerPackagesListFragment.returnSticker, without the pendingSelection
 * gate used for package taps.
 */
package com.calmetra.wmc.stickers.ui;

import android.view.View;
import android.widget.AdapterView;

import unnamed.Sticker;

class RecentStickerClickListener implements AdapterView.OnItemClickListener {

    final StickerPackagesListFragment fragment;

    RecentStickerClickListener(StickerPackagesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Sticker sticker = fragment.recentAdapter.getItem(position);
        fragment.returnSticker(sticker);
    }
}
