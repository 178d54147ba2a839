/*
 * Hosts the OTP entry fragment during extension provisioning and keeps checking whether the screen
 * still applies. On resume, on SIM state changes and on connectivity changes, redirectIfNeeded
 * reads Wi-Fi registration, the stored OTP callback and the primary manager's registering and
 * provisioned flags. From these it either keeps the screen, moves on to the next screen, or
 * cancels back to the extension provisioning options. Listeners are attached in onResume only when
 * no redirect happened, and detached in onPause. Key-up events reach the fragment before the
 * default handling.
 */
package com.calmetra.wmc.provisioning.ui.extension;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.ConnectivityListener;
import unnamed.DialogManager;
import unnamed.ExtensionLoginManager;
import unnamed.NetworkObserver;
import unnamed.ProvisioningUserInput;
import unnamed.SimStateListener;
import unnamed.UiLog;
import unnamed.UserInputExtension;

/**
 * Activity hosting the extension OTP input screen
 */
public class ExtensionOtpActivity extends BaseActivity implements SimStateListener, ConnectivityListener {

    public ExtensionOtpActivity() {
        // Sets the inherited TAG that every UiLog call in this activity uses.
        TAG = "ExtensionOtpActivity";
    }

    @Override
    public Integer[] getBackKeyCodes() {
        return new Integer[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME};
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second copy.
        if (savedInstance == null) {
            ExtensionOtpFragment fragment = ExtensionOtpFragment.newInstance(getIntent());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, fragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The fragment gets the first chance at the key; when consumeMenuEvent returns true, the
        // event stops here.
        ExtensionOtpFragment otpFragment = getOtpFragment();
        if (otpFragment != null && otpFragment.consumeMenuEvent(keyCode)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Detaches from the primary manager and the network observer so state callbacks stop
        // arriving while the screen is not in front.
        AccountLoginManager.getPrimaryManager().removeStatusListener(this);
        NetworkObserver.get().removeCallListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A redirect means the activity is already leaving, so listeners are not attached in that
        // case.
        if (redirectIfNeeded()) {
            return;
        }

        AccountLoginManager.getPrimaryManager().addActionListener(this);
        NetworkObserver.get().addCallListener(this);
    }

    private ExtensionOtpFragment getOtpFragment() {
        return (ExtensionOtpFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason,
            Account account) {
        // The state, reason and account arguments are not read; any SIM change just re-runs the
        // full check.
        redirectIfNeeded();
    }

    @Override
    public void onConnectivityChanged(boolean connected, int type) {
        redirectIfNeeded();
    }

    /**
     * Redirects to the appropriate screen based on the current state
     *
     * @return true if redirected
     */
    private boolean redirectIfNeeded() {
        boolean isConnectedToWiFi = NetworkObserver.get().isRegistered();

        UiLog.debug(TAG, "redirect | isConnectedToWiFi=" + isConnectedToWiFi);

        // Without Wi-Fi registration the flow is cancelled before the manager or user input is
        // read.
        if (!isConnectedToWiFi) {
            cancelProvisioning();
            return true;
        }

        ExtensionLoginManager q = AccountLoginManager.getPrimaryManager();
        ProvisioningUserInput userInput = AccountHelper.getSecondaryAccountInfo();

        //noinspection ConstantConditions
        boolean hasValidOtpCallback = userInput != null && userInput.getOtpCallback() != null;
        boolean isProvisioningOngoing = q.isRegistering();
        boolean isProvisioningCompleted = q.isProvisioned();

        UiLog.debug(TAG, "redirect | hasValidOtpCallback=" + hasValidOtpCallback + " isProvisioningOngoing=" + isProvisioningOngoing + " isProvisioningCompleted=" + isProvisioningCompleted);

        // Completion wins over the other checks, so a provisioned manager goes forward even with
        // no OTP callback or registering flag.
        if (isProvisioningCompleted) {
            redirectToNextScreen();
            return true;
        }

        // Both must hold to stay: a callback with isRegistering false cancels, no callback with
        // isRegistering true cancels, and only a callback plus ongoing registration falls through.
        if (!hasValidOtpCallback || !isProvisioningOngoing) {
            cancelProvisioning();
            return true;
        }

        // False means the OTP screen stays, which lets onResume attach its listeners.
        return false;
    }

    /**
     * Cancels extension provisioning
     */
    private void cancelProvisioning() {
        UiLog.debug(TAG, "cancelProvisioning");

        // Triggers that arrive after the activity has started finishing do nothing.
        if (isFinishing()) {
            return;
        }

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so this method can be called from listener callbacks on any thread.
        runOnUiThread(() -> {
            clearProvisioningRequests();

            // Re-read inside the block, since the block may run later than the check above.
            UserInputExtension userInput = AccountHelper.getSecondaryAccountInfo();

            //noinspection ConstantConditions
            if (userInput != null && userInput.getOtpCallback() != null) {
                UiLog.debug(TAG, "cancelProvisioning | calling doOTPCallback with false");
                // The pending OTP callback holder is notified only when a callback exists, before
                // the screen is left.
                userInput.notifyProvisioningListener();
            }

            startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionProvisioningOptions(ExtensionOtpActivity.this));
            // The options screen is started first, then this activity's affinity is finished.
            ActivityUtils.finishAffinity(ExtensionOtpActivity.this);
        });
    }

    private void clearProvisioningRequests() {
        // Removes the three provisioning dialogs by id so none of them stays over the next screen.
        DialogManager.get().removeDialogById("Register provisioning");
        DialogManager.get().removeDialogById("Accept Terms and Conditions Extension");
        DialogManager.get().removeDialogById("Accept Terms and Conditions Extension Error");
    }

    /**
     * Redirects to the splash screen, or to the provisioning options when no manager is active
     */
    private void redirectToNextScreen() {
        clearProvisioningRequests();

        // Either the default or the primary manager being active is enough to go to the splash
        // screen.
        if (AccountLoginManager.getDefaultManager().isActive() || AccountLoginManager.getPrimaryManager().isActive()) {
            startActivity(IntentCreator.HomeIntents.splash(this));
        } else {
            startActivity(IntentCreator.AcsProvisioningIntents.acsProvisioningOptions(this));
        }

        ActivityUtils.finishAffinity(this);
    }
}
