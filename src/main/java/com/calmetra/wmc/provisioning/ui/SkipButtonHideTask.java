/*
 * Runs on the options fragment and ends provisioning on its own when the default preferences have
 * the skip button disabled. In that case it hides the skip button, clears the
 * provisioning-options-pending flag and calls proceed(0) on the fragment.
 */
package com.calmetra.wmc.provisioning.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.PreferencesProvider;

/**
 * Hides the skip button and proceeds, unless the skip button stays enabled
 */
class SkipButtonHideTask extends FragmentSafeRunnable {
    /**
     * The fragment
     */
    final AcsProvisioningOptionsFragment fragment;

    /**
     * Class constructor
     *
     * @param fragment {@link AcsProvisioningOptionsFragment}
     */
    SkipButtonHideTask(AcsProvisioningOptionsFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        boolean enableSkipButton =
            PreferencesProvider.getDefaultPreferences().isSkipButtonEnabled();
        // When the skip button stays enabled, nothing changes, and the button and the pending flag
        // are left for the user to act on.
        if (enableSkipButton) {
            return;
        }
        View root = fragment.getView();
        View view = root.findViewById(R.id.btn_skip);
        if (view != null) {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            view.setVisibility(View.INVISIBLE);
        }
        PreferencesProvider.getDefaultPreferences().setProvisioningOptionsPending(false);
        fragment.proceed(0);
    }
}
