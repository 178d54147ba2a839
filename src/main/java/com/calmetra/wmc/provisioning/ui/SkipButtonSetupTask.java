/*
 * Sets up the fragment's skip button from the default preferences and the account manager, and
 * wires its click so that it leaves provisioning for the home screen. Nothing happens if the
 * layout has no btn_skip view.
 */
package com.calmetra.wmc.provisioning.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;

/**
 * Shows or hides the skip button and handles its click
 */
class SkipButtonSetupTask extends FragmentSafeRunnable {
    /**
     * The fragment
     */
    final AcsProvisioningOptionsFragment fragment;

    /**
     * Class constructor
     *
     * @param fragment {@link AcsProvisioningOptionsFragment}
     */
    SkipButtonSetupTask(AcsProvisioningOptionsFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        View root = fragment.getView();
        View view = root.findViewById(R.id.btn_skip);
        if (view != null) {
            boolean enableSkipButton =
                PreferencesProvider.getDefaultPreferences().isSkipAllowed();
            // The button is visible only when an account exists and skipping is allowed, while
            // clickability follows the skip preference alone. Example: with no account but
            // skipping allowed, the button is invisible yet marked clickable.
            boolean showSkipBoton = AccountManager.getInstance().hasAccount() && enableSkipButton;
            view.setVisibility(showSkipBoton ? View.VISIBLE : View.INVISIBLE);
            view.setClickable(enableSkipButton);
            // On click, the pending flag is cleared, account status 3 and account flow 0 are
            // stored, and commitAccountSetup runs after those setters. The login manager is then
            // initialized with false. The home activity is started before finishAffinity is called
            // on the same activity, so home is launched before the current activities are
            // finished.
            view.setOnClickListener(v -> {
                PreferencesProvider.getDefaultPreferences().setProvisioningOptionsPending(false);
                PreferencesProvider.getDefaultPreferences().setAccountStatus(3);
                PreferencesProvider.getDefaultPreferences().setAccountFlow(0);
                PreferencesProvider.getDefaultPreferences().commitAccountSetup();
                AccountLoginManager.getDefaultManager().initialize(false);
                fragment.startActivity(IntentCreator.HomeIntents.goHome(fragment.getActivity()));
                ActivityUtils.finishAffinity(fragment.getActivity());
            });
        }
    }
}
