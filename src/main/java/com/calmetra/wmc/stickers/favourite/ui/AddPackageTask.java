/*
 * Defers adding a newly installed sticker package to the picker fragment. It is built with the
 * picker and the package, and when runOnFragment is invoked it calls addPackage only while
 * isFragmentUsable reports true.
 */
package com.calmetra.wmc.stickers.favourite.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.StickerPackage;

/**
 * Task to add the given package and its stickers to the list.
 */
class AddPackageTask
    extends FragmentSafeRunnable {

    final FavouriteStickersPickerFragment fragment;
    final StickerPackage stickerPackage;

    AddPackageTask(FavouriteStickersPickerFragment fragment, BaseFragment frag, StickerPackage next) {
        super(frag);
        this.fragment = fragment;
        this.stickerPackage = next;
    }

    @Override
    public void runOnFragment() {
        if (fragment.isFragmentUsable()) {
            fragment.addPackage(stickerPackage);
        }
    }
}
