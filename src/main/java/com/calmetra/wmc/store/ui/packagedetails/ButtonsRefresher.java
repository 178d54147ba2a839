/*
 * Task that, when run through its fragment-safe runnable base with the given base fragment,
 * redraws the package details fragment's action buttons.
 */
package com.calmetra.wmc.store.ui.packagedetails;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ButtonsRefresher extends FragmentSafeRunnable {

    final PackageDetailsFragment fragment;

    ButtonsRefresher(PackageDetailsFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.refreshButtons();
    }
}
