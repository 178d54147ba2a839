/*
 * Routes taps in the sticker grid: a selfie sticker starts the camera, and any other sticker is
 * returned straight to the caller through the picker fragment.
 */
package com.calmetra.wmc.stickers.ui;

import android.view.View;
import android.widget.AdapterView;

import unnamed.SelfieSticker;
import unnamed.Sticker;
import unnamed.StickerCameraHelper;

class PickerItemClickListener implements AdapterView.OnItemClickListener {

    final StickerPickerFragment fragment;

    PickerItemClickListener(StickerPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Sticker sticker = fragment.stickersAdapter.getItem(position);
        if (sticker instanceof SelfieSticker) {
            // Request code 18 is the one StickerPickerFragment.onActivityResult matches to turn
            // the camera picture into a selfie sticker result.
            StickerCameraHelper.startCameraSelfieSticker(fragment, ((SelfieSticker) sticker), 18);
        } else {
            fragment.returnSticker(sticker);
        }
    }
}
