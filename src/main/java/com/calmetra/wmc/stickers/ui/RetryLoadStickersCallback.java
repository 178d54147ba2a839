/*
 * Deferred task posted when a package's install state changes; like ReloadStickersCallback, it
 * reloads the installed packages and recents unconditionally, so newly installed or removed
 * packages show up.
 */
package com.calmetra.wmc.stickers.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RetryLoadStickersCallback extends FragmentSafeRunnable {

    final StickerPackagesListFragment fragment;

    RetryLoadStickersCallback(StickerPackagesListFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override public void runOnFragment() {
        fragment.reloadStickers();
    }
}
