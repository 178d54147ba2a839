/*
 * Shows the EULA fragment of the commercial provisioning flow and reacts to provisioning results.
 * When the service manager is enabled, it leaves for the splash screen. Failure code 1001 reports
 * an invalid number and restarts at the provisioning options, and code 1002 opens the OTP screen.
 * The activity holds no state of its own; routing depends only on ServiceManagerAPI's state and
 * the codes passed in.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.galsavik.join.R;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseActivity;
import unnamed.DialogManager;
import com.calmetra.wmc.utils.ActivityHelper;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiLog;

/**
 * Hosts the EULA screen of the commercial provisioning flow.
 */
public class RjilAcsAuthComercialEULAScreenActivity extends BaseActivity {
    /**
     * Constructor
     */
    public RjilAcsAuthComercialEULAScreenActivity() {
        // TAG is used as the log tag for this screen.
        TAG = "RjilAcsAuthComercialEULAScreenActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Prepare the fragment to receive the Intent bundle that it will receive.
        if (savedInstanceState == null) {
            // Added only on a fresh start because after recreation the fragment manager restores
            // the existing fragment, and adding again would stack a second copy in
            // android.R.id.content.
            EulaFragment eulaFragment = EulaFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, eulaFragment)
                    .commit();
        }
    }

    /**
     * This screen uses no registration hooks, so both overrides are empty.
     */
    @Override
    protected void registerActivity() {
    }

    @Override
    protected void unregisterActivity() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the service manager became enabled while the screen was away, resuming goes straight
        // on to the splash screen.
        if (ServiceManagerAPI.getState() == ServiceManagerData.State.STATE_ENABLED) {
            clearNotificationState();
        }
    }

    @Override
    public void onSimSlotChanged(@androidx.annotation.NonNull SIMSlotInfo simSlotInfo, final boolean simCardAvailable,
                                                   final int reason) {
    }

    @Override
    public void handleProvisioningAction(final int failureReason, final int reason) {
        UiLog.info(TAG, "startWifiProvisioning. provisioningAction=" + failureReason);

        // Both provisioning dialogs are dismissed before any code is examined, including codes
        // that are then ignored; the reason argument is not read.
        DialogManager.get().removeDialogById("Register provisioning");
        DialogManager.get().removeDialogById("COMLib state changed error");
        switch (failureReason) {
            case 1001:
                // Once the activity is finishing, the toast and navigation are skipped; otherwise
                // the options screen is started first and ActivityHelper.finishAllActivities is
                // called afterwards.
                if (!this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RjilAcsAuthComercialEULAScreenActivity.this,
                                    R.string.login_trial_id_msisdn_invalid,
                                    Toast.LENGTH_SHORT)
                                    .show();
                            startActivity(IntentCreator.AcsProvisioningIntents.
                                    acsProvisioningOptions(RjilAcsAuthComercialEULAScreenActivity.this));
                            ActivityHelper.finishAllActivities(RjilAcsAuthComercialEULAScreenActivity.this);
                        }
                    });
                }
                break;
            case 1002:
                startActivity(
                        IntentCreator.ProvisioningIntents.
                                provisioningOtpIntent(RjilAcsAuthComercialEULAScreenActivity.this)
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

        // The state is read once: when enabled, the provisioning dialog is dismissed and the
        // splash start plus finish run on the UI thread (at once if already there, posted
        // otherwise); in any other state this is only logged and the screen stays.
        final ServiceManagerData.State serviceManagerState = ServiceManagerAPI.getState();
        if (serviceManagerState == ServiceManagerData.State.STATE_ENABLED) {
            DialogManager.get().removeDialogById("Register provisioning");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(IntentCreator.HomeIntents.splash(RjilAcsAuthComercialEULAScreenActivity.this));
                    finish();
                }
            });
        } else {
            UiLog.warnMessage(TAG, "terminateWifiProvisioning. Unexpected state: "
                    + serviceManagerState);
        }
    }
}
