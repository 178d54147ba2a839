/*
 * A FragmentSafeRunnable task whose runOnFragment hook calls registerListeners on the given
 * SettingsListFragment; the BaseFragment is handed to the base class constructor.
 */
package com.calmetra.wmc.settings.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PrimaryRefreshTask extends FragmentSafeRunnable {

    final SettingsListFragment fragment;

    PrimaryRefreshTask(SettingsListFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.registerListeners();
    }
}
