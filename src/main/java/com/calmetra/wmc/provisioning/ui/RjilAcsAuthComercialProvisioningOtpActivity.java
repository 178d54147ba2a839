/*
 * Hosts the provisioning OTP fragment and reacts to provisioning and SIM events while an OTP
 * request is pending. onResume closes the screen when no OTP callback is waiting. Otherwise it
 * goes home if a register has happened before, or finishes. It subscribes to SIM state and slot
 * events only while a callback is pending. A SIM reaching ENABLED, or provisioning action 1001,
 * posts work to the UI thread. Loss of a hard SIM logs out and leaves the task.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.api.SIMManagerDefinitions.Reason;
import com.dortatra.wcl.api.SIMManagerDefinitions.State;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.AccountHelper;
import unnamed.DialogManager;
import unnamed.ProvisioningUserInput;
import unnamed.SimStateListener;
import unnamed.UiLog;

public class RjilAcsAuthComercialProvisioningOtpActivity extends BaseActivity implements SimStateListener {

    public RjilAcsAuthComercialProvisioningOtpActivity() {
        TAG = "RjilAcsAuthComercialProvisioningOtpActivity";
    }

    @Override
    public Integer[] getAllowedCodes() {
        // Codes 4 and 3 are the same login types the registering fragment treats as one branch.
        return new Integer[]{4, 3};
    }

    @Override
    protected void registerActivity() {

    }

    @Override
    protected void unregisterActivity() {

    }

    /**
     * Get provisioning otp fragment
     */
    private ProvisioningOtpFragment getOtpFragment() {
        // The fragment is found by its container id, so this returns null before the first
        // transaction commits.
        return (ProvisioningOtpFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onSimStateChanged(State state, Reason reason, Account account) {
        // Only ENABLED is acted on. The isFinishing guard keeps work from being posted for an
        // activity that is closing.
        if (state == State.ENABLED) {
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new OtpRegisterRunnable(this));
        }
    }

    @Override
    public void handleProvisioningAction(int provisioningAction, int reason) {
        UiLog.debug(TAG, "startWifiProvisioning. provisioningAction=" + provisioningAction);

        // Both dialogs are dismissed for every action, even those that trigger nothing else.
        DialogManager.get().removeDialogById("Register provisioning");
        DialogManager.get().removeDialogById("COMLib state changed error");

        if (provisioningAction == 1001) {
            if (isFinishing()) {
                return;
            }
            runOnUiThread(new OtpCompletionRunnable(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DialogManager.get().removeDialogById("Register provisioning");

        ProvisioningUtils.refreshProvisioning();

        // Add the fragment only on first creation
        if (savedInstanceState == null) {
            ProvisioningOtpFragment otpFragment = ProvisioningOtpFragment.newInstance(getIntent());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, otpFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The fragment gets the key first. Only keys it doesn't consume reach the default
        // handling.
        if (getOtpFragment() != null && getOtpFragment().consumeMenuEvent(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Listeners are removed before super.onPause, so no SIM callback reaches an activity that
        // is partly paused.
        AccountLoginManager.getDefaultManager().removeSimStateListener(this);
        AccountLoginManager.getDefaultManager().removeSimSlotListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        DialogManager.get().removeDialogById("dialog_fragment_config_update_required");
        NotificationHelper.getManager().requestDismiss(13, 13);

        ProvisioningUserInput provisioningUserInput = AccountHelper.getPrimaryAccountInfo();
        UserInputInterface.OTPCallback otpCallback = provisioningUserInput.getOtpCallback();
        if (otpCallback == null) {
            DialogManager.get().removeDialogById("Register provisioning");
            if (isFinishing()) {
                return;
            }

            // A last register time above 0 means a register has happened before, so the user goes
            // home. Otherwise the activity just closes.
            if (PreferencesProvider.getDefaultPreferences().getLastRegisterTime() > 0L) {
                startActivity(IntentCreator.HomeIntents.goHome(this));
            } else {
                finish();
            }
            return;
        }

        // Listen for SIM state and slot changes
        AccountLoginManager.getDefaultManager().addSimStateListener(this);
        AccountLoginManager.getDefaultManager().addSimSlotListener(this);
    }

    @Override
    public void onSimSlotChanged(@androidx.annotation.NonNull SIMSlotInfo simSlotInfo, boolean available, int reason) {
        int provType = PreferencesProvider.getDefaultPreferences().getProvisioningType();

        UiLog.debug(TAG, "handleHardSIMStateChange | hard sim available: " + available + " | reason: " + reason + " | provisioning type: " + provType);

        // Unlike the registering fragment, this path also needs reason 1, so a slot loss with any
        // other reason is ignored.
        if (!available && provType == 1 && reason == 1) {
            // Hard SIM removed
            ProvisioningUtils.logout(5);
            // The provisioned check runs after logout(5), so it reads the primary manager's state
            // as left by that logout.
            if (AccountLoginManager.getPrimaryManager().isProvisioned()) {
                ActivityLauncher.openAccountSettings(this);
            } else {
                ActivityLauncher.openWithoutAnimation(this);
            }
            // Finishing the affinity removes this screen and its related activities from the task
            // after the chosen screen is opened.
            ActivityUtils.finishAffinity(this);
        }
    }
}
