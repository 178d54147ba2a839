/*
 * A fragment-bound runnable that sets up the bottom banner on the stored settings list fragment
 * when runOnFragment is invoked.
 */
package com.calmetra.wmc.settings.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SettingsPageListener extends FragmentSafeRunnable
{
    final SettingsListFragment settingsFragment;

    SettingsPageListener(SettingsListFragment settingsFragment, BaseFragment fragment)
    {
        super(fragment);
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void runOnFragment()
    {
        settingsFragment.setupVmaxBottomBanner();
    }
}
