/*
 * Toolbar navigation handler for the sticker picker: a tap finishes the fragment's hosting
 * activity through ActivityUtils, closing the picker.
 */
package com.calmetra.wmc.stickers.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class PickerBackClickListener implements View.OnClickListener {

    final StickerPickerFragment fragment;

    PickerBackClickListener(StickerPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ActivityUtils.finishActivity(fragment.getActivity());
    }
}
