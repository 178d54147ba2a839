/*
 * Shows the extension provisioning options fragment and, once notification state is cleared, moves
 * on to the extension registering screen. clearNotificationState first runs the base behaviour and
 * then showAuthenticationScreen, which leaves unless the primary manager reports a SIM state that
 * blocks it. Key-up events reach the fragment before the default handling.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.AccountLoginManager;
import unnamed.BaseSessionController;
import unnamed.DialogManager;
import unnamed.UiLog;

/**
 * Options to proceed with extension provisioning
 */
public class ExtensionProvisioningOptionsActivity extends BaseActivity {
    public ExtensionProvisioningOptionsActivity() {
        TAG = "ExtensionProvisioningOptionsActivity";
    }

    @Override
    public Integer[] getBackKeyCodes() {
        return new Integer[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME};
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // On first creation the fragment is added; on recreation a fresh fragment built from the
        // current intent replaces the restored one instead of stacking on it.
        if (savedInstance == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, ExtensionProvisioningOptionsFragment.newInstance(getIntent()));
            // commitAllowingStateLoss lets the transaction go through even after state has been
            // saved, at the cost of losing it if that state is later restored.
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, ExtensionProvisioningOptionsFragment.newInstance(getIntent()));
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Same key routing as the OTP screen, with the fragment cast to BaseFragment.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null && fragment.consumeMenuEvent(keyCode)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void clearNotificationState() {
        UiLog.debug(TAG, "terminateWifiProvisioning");

        super.clearNotificationState();

        // The base clearing runs first, then the screen is left.
        showAuthenticationScreen();
    }

    /**
     * Leaves the provisioning options for the next extension screen, unless the sim state prevents it
     */
    private void showAuthenticationScreen() {
        if (isFinishing()) {
            return;
        }

        BaseSessionController loginManager = AccountLoginManager.getPrimaryManager();

        // Example: state NO_ACTIVE_SIM with reason CONFIG_DISABLED_NETWORK keeps this screen;
        // NO_ACTIVE_SIM with any other reason, or any other state, continues.
        boolean preventUpdate = loginManager.getSimState() == SIMManagerDefinitions.State.NO_ACTIVE_SIM
                && (loginManager.getSimReason() == SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK
                || loginManager.getSimReason() == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC);

        if (preventUpdate) {
            return;

        }

        // The loading dialog is dismissed before the registering screen starts; finish removes
        // only this activity.
        DialogManager.get().removeDialogById("Authentication Loading Dialog");
        startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionRegisteringScreen(this));
        finish();
    }
}
