/*
 * Closes the picker without saving by finishing the hosting activity; setupToolbar attaches it to
 * the toolbar navigation button.
 */
package com.calmetra.wmc.stickers.favourite.ui;

import android.view.View;

/**
 * Click listener for the toolbar close button.
 */
class CloseClickListener
    implements View.OnClickListener {

    final FavouriteStickersPickerFragment fragment;

    CloseClickListener(FavouriteStickersPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getActivity().finish();
    }
}
