/*
 * Posted content refresh for the selfie screen. It updates the progress label from the current
 * install state, then replaces the grid adapter's stickers with the package's list and notifies
 * the grid to redraw. It relies on the adapter that the fragment's bindPackageDetails creates.
 */
package com.calmetra.wmc.store.ui.packagedetails;

import android.widget.TextView;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

import unnamed.SelfieSticker;

class SelfieStickerListRefresher extends FragmentSafeRunnable {

    final SelfieStickerDetailsFragment fragment;

    SelfieStickerListRefresher(SelfieStickerDetailsFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        TextView tvProgress = fragment.getView().findViewById(R.id.tv_progress);
        fragment.updateProgressStatus(tvProgress);
        List<SelfieSticker> stickers = fragment.storePackage.getStickers();
        fragment.adapter.setStickers(stickers);
        fragment.adapter.notifyDataSetChanged();
    }
}
