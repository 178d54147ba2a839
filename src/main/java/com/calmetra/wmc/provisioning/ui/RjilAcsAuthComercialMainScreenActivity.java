/*
 * Hosts the provisioning options fragment and moves to the splash screen once provisioning is
 * complete. Completion means the service manager is enabled and the default login manager reports
 * a registered session with the library running and no reconfiguration under way. onResume checks
 * this only when a provisioning start time above zero is stored, and it also clears the MiFi
 * warning flag, as does every activity result. A provisioning action with failure reason 1002
 * opens the screen from provisioningOtpIntent; other reasons are logged and ignored.
 */
package com.calmetra.wmc.provisioning.ui;

import android.content.Intent;
import android.os.Bundle;

import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseActivity;
import unnamed.DialogManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferenceUtils;

import unnamed.AccountLoginManager;
import unnamed.AcsJioLoginManager;
import unnamed.ProvisioningController;
import unnamed.UiLog;

/**
 * Activity that will manage the UI for the Comercial Provisioning process.
 */
public class RjilAcsAuthComercialMainScreenActivity extends BaseActivity {

    /**
     * Constructor
     */
    public RjilAcsAuthComercialMainScreenActivity() {
        // TAG is an inherited field, set here so that every log line from this screen carries the
        // class name.
        TAG = "RjilAcsAuthComercialMainScreenActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added on first creation; on recreation, replace swaps in a new instance
        // built from the current intent rather than stacking it over the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, AcsProvisioningOptionsFragment.newInstance(getIntent()))
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, AcsProvisioningOptionsFragment.newInstance(getIntent()))
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both conditions must hold: an enabled service manager and a stored provisioning start
        // time above zero.
        if (ServiceManagerAPI.getState() == ServiceManagerData.State.STATE_ENABLED &&
                PreferenceUtils.getProvisioningStartTime() > 0) {
            clearNotificationState();
        }

        clearNativeMifiWarning();
    }

    /**
     * Only AcsJioLoginManager holds the MiFi warning; AccountLoginManager.getDefaultManager()
     * gives it in login mode 0, and ManualLoginManager in modes 1 and 2.
     */
    private void clearNativeMifiWarning() {
        ProvisioningController loginManager = AccountLoginManager.getDefaultManager();
        if (loginManager instanceof AcsJioLoginManager) {
            ((AcsJioLoginManager) loginManager).setShowNativeMifiWarning(false);
        }
    }

    /**
     * Empty overrides: this screen registers nothing with the base class, and SIM slot changes are
     * ignored.
     */
    @Override
    protected void registerActivity() {
    }

    @Override
    protected void unregisterActivity() {
    }

    @Override
    public void onSimSlotChanged(@androidx.annotation.NonNull SIMSlotInfo simSlotInfo, final boolean simCardAvailable, final int reason) {
    }

    @Override
    public void handleProvisioningAction(final int failureReason, final int reason) {
        UiLog.info(TAG, "startWifiProvisioning. provisioningAction=" + failureReason);

        // These dialogs are removed for every failure reason, before the switch chooses an action.
        DialogManager.get().removeDialogById("Register provisioning");
        DialogManager.get().removeDialogById("COMLib state changed error");
        // Only failureReason selects the action; the second reason parameter is not read.
        switch (failureReason) {
            case 1002:
                startActivity(
                        IntentCreator.ProvisioningIntents.
                                provisioningOtpIntent(RjilAcsAuthComercialMainScreenActivity.this)
                );
                break;
            default:
                UiLog.warnMessage(TAG, "ignoring request wifi provisioning");
                break;
        }
    }

    @Override
    public void clearNotificationState() {
        super.clearNotificationState();
        UiLog.info(TAG, "start terminate wifi provisioning");

        // The state is read once so that the value logged in the else branch is the one that was
        // checked.
        final ServiceManagerData.State serviceManagerState = ServiceManagerAPI.getState();
        if (serviceManagerState == ServiceManagerData.State.STATE_ENABLED) {
            DialogManager.get().removeDialogById("Accept Terms and Conditions");
            DialogManager.get().removeDialogById("Accept Terms and Conditions Error");
            DialogManager.get().removeDialogById("Register provisioning");

            final ProvisioningController loginManager = AccountLoginManager.getDefaultManager();
            final boolean mifiAvailable = loginManager.isRegisteredSession();
            // Three outcomes: no registered session with the library running only logs, an ongoing
            // reconfiguration only warns, and otherwise the splash screen opens and this activity
            // finishes.
            if (!(mifiAvailable && loginManager.isComlibRunning())) {
                UiLog.info(TAG, "Not connected to any registered MiFi");
            } else if (loginManager.isReconfigurationOngoing()) {
                UiLog.warnMessage(TAG, "terminateWifiProvisioning. Unexpected state, needs to wait for reconfiguration");
            } else {
                // runOnUiThread runs the block at once on the UI thread or posts it there from any
                // other thread, so the activity start and finish always happen on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(IntentCreator.HomeIntents.splash(RjilAcsAuthComercialMainScreenActivity.this));
                        finish();
                    }
                });
            }
        } else {
            UiLog.warnMessage(TAG, "terminateWifiProvisioning. Unexpected state: "
                    + serviceManagerState);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Clear the native mifi warning, whatever the result
        // This runs for every request code and result code.
        clearNativeMifiWarning();
    }
}
