/*
 * Activity that hosts RegisteringScreenFragment and blocks the back key while a registration is
 * running. clearNotificationState moves on to home through LaunchHomeRunnable once the SIM state
 * is ENABLED and no reconfiguration is ongoing. onResume calls it directly when registration has
 * already completed. handleProvisioningAction dispatches actions 1001 and 1002 to their runnables
 * on the UI thread. Hard SIM removal logs out, cancels the terms display and redirects to account
 * settings or the start screen.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.dortatra.wcl.api.SIMManagerDefinitions.State;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountHelper;
import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.UiLog;

public class RjilAcsAuthComercialRegisteringScreenActivity extends BaseActivity {

    public RjilAcsAuthComercialRegisteringScreenActivity() {
        TAG = "RjilAcsAuthComercialRegisteringScreenActivity";
    }

    @Override
    public void clearNotificationState() {
        super.clearNotificationState();

        // Both values are read fresh from the default manager each time; an ongoing
        // reconfiguration holds the screen even when the state is ENABLED.
        State simManagerState = AccountLoginManager.getDefaultManager().getSimState();
        boolean isPreReconfigurationOngoing = AccountLoginManager.getDefaultManager().isReconfigurationOngoing();

        UiLog.debug(TAG, "terminateWifiProvisioning | state=" + simManagerState + " | isPreReconfigurationOngoing=" + isPreReconfigurationOngoing);

        if (simManagerState == State.ENABLED && !isPreReconfigurationOngoing) {
            DialogManager.get().removeDialogById("Register provisioning");
            if (isFinishing()) {
                return;
            }
            // The home launch is posted to the UI thread only after the provisioning dialog is
            // removed and the activity is confirmed not to be finishing.
            runOnUiThread(new LaunchHomeRunnable(this));
        }
    }

    @Override
    public Integer[] getAllowedCodes() {
        return new Integer[]{4, 3};
    }

    /**
     * Both overrides are empty, replacing whatever BaseActivity does at these points.
     */
    @Override
    protected void registerActivity() {

    }

    @Override
    protected void unregisterActivity() {

    }

    @Override
    public void onSimSlotChanged(@androidx.annotation.NonNull SIMSlotInfo simSlotInfo, boolean available, int reason) {
        int provType = PreferencesProvider.getDefaultPreferences().getProvisioningType();

        UiLog.debug(TAG, "handleHardSIMStateChange | hard sim available: " + available + " | reason: " + reason + " | provisioning type: " + provType);

        // Only an unavailable slot with provisioning type 1 and reason 1 counts as removal. Before
        // the redirect, the terms display is cancelled so no pending terms prompt outlives the
        // logout.
        if (!available && provType == 1 && reason == 1) {
            // When in register screen and user removes sim card
            ProvisioningUtils.logout(5);
            AccountHelper.getPrimaryAccountInfo().cancelShowTerms();
            if (AccountLoginManager.getPrimaryManager().isProvisioned()) {
                ActivityLauncher.openAccountSettings(this);
            } else {
                ActivityLauncher.openWithoutAnimation(this);
            }
            // Clearing the task's activities prevents returning to this registering screen.
            ActivityUtils.finishAffinity(this);
        }
    }

    @Override
    public void handleProvisioningAction(int provisioningAction, int reason) {
        UiLog.debug(TAG, "startWifiProvisioning | provisioningAction: " + provisioningAction);
        DialogManager.get().removeDialogById("Register provisioning");
        DialogManager.get().removeDialogById("COMLib state changed error");

        // The dialogs are removed even when the activity is finishing; only the follow-up
        // runnables are skipped.
        if (isFinishing()) {
            return;
        }

        // Action 1001 starts the registering check and 1002 dismisses the screen; every other
        // value is logged and ignored.
        switch (provisioningAction) {
            case 1001:
                runOnUiThread(new RegisteringCheckRunnable(this));
                break;
            case 1002:
                runOnUiThread(new ScreenDismissRunnable(this));
                break;
            default:
                UiLog.errorMessage(TAG, "startWifiProvisioning | Ignoring request wifi provisioning. | provisioningAction=" + provisioningAction);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add the fragment only on first creation
        if (savedInstanceState == null) {
            RegisteringScreenFragment registeringFragment = RegisteringScreenFragment.newInstance(getIntent());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, registeringFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Consume keycode to prevent going previous screen
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                consumed = true;
                break;
        }
        // Back is always reported as handled so the user cannot leave mid-registration; other keys
        // fall through to the default handling.
        return consumed || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the slot listener is managed here; the fragment subscribes to SIM state itself.
        AccountLoginManager.getDefaultManager().removeSimSlotListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Leave the screen if registration has already completed
        if (AccountLoginManager.getDefaultManager().getSimState() == State.ENABLED
                && PreferencesProvider.getDefaultPreferences().getLastRegisterTime() > 0L) {
            // For example, an ENABLED state with a positive last register time leaves the screen
            // at once, provided no reconfiguration is ongoing.
            clearNotificationState();
        }

        // Listen for SIM slot changes
        AccountLoginManager.getDefaultManager().addSimSlotListener(this);

        // Any new-SIM provisioning dialog is dismissed each time the screen returns to the
        // foreground.
        DialogManager.get().removeDialogById("dialog_fragment_provisioning_new_sim");
    }
}
