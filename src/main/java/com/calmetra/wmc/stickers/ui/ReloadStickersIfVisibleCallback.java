/*
 * Deferred task posted when store data changes; it reloads the sticker lists only if the fragment
 * is visible at run time. The visibility check happens when the task runs, not when it is posted.
 */
package com.calmetra.wmc.stickers.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ReloadStickersIfVisibleCallback extends FragmentSafeRunnable {

    final StickerPackagesListFragment fragment;

    ReloadStickersIfVisibleCallback(StickerPackagesListFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override public void runOnFragment() {
        if (!fragment.isVisible()) {
            // Fragment not visible right now
            return;
        }
        fragment.reloadStickers();
    }
}
