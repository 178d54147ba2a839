/*
 * A FragmentSafeRunnable task whose runOnFragment hook calls updateChangeConfigurationBar on the
 * given SettingsListFragment; the BaseFragment goes to the base class constructor.
 */
package com.calmetra.wmc.settings.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ResetTask extends FragmentSafeRunnable {

    final SettingsListFragment fragment;

    ResetTask(SettingsListFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        fragment.updateChangeConfigurationBar();
    }
}
