/*
 * Deferred task that StickerPackagesListFragment posts when the store reports a package list
 * change; when run through FragmentSafeRunnable, it rebuilds the package and recent lists.
 */
package com.calmetra.wmc.stickers.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ReloadStickersCallback extends FragmentSafeRunnable {

    final StickerPackagesListFragment fragment;

    ReloadStickersCallback(StickerPackagesListFragment fragment, BaseFragment baseFragment) {
        // baseFragment goes to FragmentSafeRunnable, while fragment is the one reloaded; the list
        // fragment passes itself for both.
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override public void runOnFragment() {
        fragment.reloadStickers();
    }
}
