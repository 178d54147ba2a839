/*
 * Hosts the soft SIM fragment of the commercial provisioning flow inside its own layout and keeps
 * the soft keyboard up for it. Failure code 1001 shows an invalid-number toast and restarts at the
 * provisioning options, and code 1002 opens the OTP screen. clearNotificationState moves to the
 * splash screen when the service manager is enabled. Unlike the EULA and options screens, this
 * class does not override onResume.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.view.WindowManager;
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
 * Hosts the soft SIM screen of the commercial provisioning flow.
 */
public class RjilAcsAuthComercialSoftSIMActivity extends BaseActivity {

    /**
     * Constructor
     */
    public RjilAcsAuthComercialSoftSIMActivity() {
        TAG = "RjilAcsAuthComercialSoftSIMActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide R.id.fl_content, the container the fragment is added to.
        setContentView(R.layout.layout_activity);
        // Prepare the fragment to receive the Intent bundle that it will receive.
        if (savedInstanceState == null) {
            // Added only on a fresh start; after recreation the fragment manager restores the
            // existing fragment.
            SoftSimFragment softSimFragment = SoftSimFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, softSimFragment)
                    .commit();
        }
        // Runs on every onCreate, recreation included, unlike the fragment add above.
        showKeyboard();
    }

    /**
     * Asks for the soft keyboard whenever this window takes focus, for the number the fragment
     * reads.
     */
    private void showKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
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
    public void onSimSlotChanged(@androidx.annotation.NonNull SIMSlotInfo simSlotInfo, final boolean simCardAvailable,
                                                   final int reason) {
    }

    @Override
    public void handleProvisioningAction(final int failureReason, final int reason) {
        UiLog.info(TAG, "startWifiProvisioning. provisioningAction=" + failureReason);

        // Both dialogs are dismissed before any code is examined; the reason argument is not read.
        DialogManager.get().removeDialogById("Register provisioning");
        DialogManager.get().removeDialogById("COMLib state changed error");
        switch (failureReason) {
            case 1001:
                // Once the activity is finishing, the toast and navigation are skipped; otherwise
                // the options screen is started and then ActivityHelper.finishAllActivities is
                // called.
                if (!this.isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RjilAcsAuthComercialSoftSIMActivity.this,
                                    R.string.login_trial_id_msisdn_invalid,
                                    Toast.LENGTH_SHORT)
                                    .show();
                            startActivity(IntentCreator.AcsProvisioningIntents.
                                    acsProvisioningOptions(RjilAcsAuthComercialSoftSIMActivity.this));
                            ActivityHelper.finishAllActivities(RjilAcsAuthComercialSoftSIMActivity.this);
                        }
                    });
                }
                break;
            case 1002:
                startActivity(
                        IntentCreator.ProvisioningIntents.
                                provisioningOtpIntent(RjilAcsAuthComercialSoftSIMActivity.this)
                );
                break;
            default:
                // Codes other than 1001 and 1002 are only logged.
                UiLog.warnMessage(TAG, "Unknown provisioning action");
                break;
        }
    }

    @Override
    public void clearNotificationState() {
        super.clearNotificationState();
        UiLog.info(TAG, "start terminate wifi provisioning");

        // When enabled, the provisioning dialog is dismissed and the splash start plus finish run
        // on the UI thread; any other state is only logged and the screen stays.
        final ServiceManagerData.State serviceManagerState = ServiceManagerAPI.getState();
        if (serviceManagerState == ServiceManagerData.State.STATE_ENABLED) {
            DialogManager.get().removeDialogById("Register provisioning");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(IntentCreator.HomeIntents.splash(RjilAcsAuthComercialSoftSIMActivity.this));
                    finish();
                }
            });
        } else {
            UiLog.warnMessage(TAG, "terminateWifiProvisioning. Unexpected state: "
                    + serviceManagerState);
        }
    }
}
