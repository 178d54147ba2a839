/*
 * Toolbar navigation handler for the packages list: a tap finishes the fragment's hosting activity
 * through ActivityUtils, leaving the screen.
 */
package com.calmetra.wmc.stickers.ui;

import android.view.View;

import com.calmetra.wmc.utils.ActivityUtils;

class ToolbarBackClickListener implements View.OnClickListener {

    final StickerPackagesListFragment fragment;

    ToolbarBackClickListener(StickerPackagesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        ActivityUtils.finishActivity(fragment.getActivity());
    }
}
