/*
 * Posted content refresh for the regular sticker details screen. It updates the progress label
 * from the current install state, then hands the package's sticker list to the fragment's
 * stickerGridAdapter and notifies it, so the grid redraws with the current stickers.
 */
package com.calmetra.wmc.store.ui.packagedetails;

import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.Sticker;

class StickerListRefresher extends FragmentSafeRunnable {

    final StickerPackageDetailsFragment fragment;

    StickerListRefresher(StickerPackageDetailsFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        TextView tvProgress = fragment.getView().findViewById(R.id.tv_progress);
        fragment.updateProgressStatus(tvProgress);
        List<Sticker> stickers = fragment.storePackage.getStickers();
        fragment.stickerGridAdapter.setStickers(stickers);
        fragment.stickerGridAdapter.notifyDataSetChanged();
    }
}
