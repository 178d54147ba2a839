/*
 * Calls CallLocationFragment.updateFavoriteIcon as a FragmentSafeRunnable. The base fragment given
 * to the superclass and the fragment whose icon is updated are passed separately;
 * CallLocationFragment passes itself for both.
 */
package com.calmetra.wmc.location.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class FavoriteRefreshTask extends FragmentSafeRunnable {

    private final com.calmetra.wmc.location.ui.CallLocationFragment fragment;

    FavoriteRefreshTask(com.calmetra.wmc.location.ui.CallLocationFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.updateFavoriteIcon();
    }
}
