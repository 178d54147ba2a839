package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.galsavik.join.R;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData;
import com.calmetra.wmc.application.ui.BaseActivity;
import unnamed.DialogManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.utils.ActivityHelper;
import com.calmetra.wmc.utils.IntentFactory;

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
            // When state is being restored the fragment manager brings back the earlier fragment,
            // so a new one is built only on first creation.
            EulaFragment eulaFragment = EulaFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, eulaFragment)
                    .commit();
        }
    }

    @Override
    protected void resumeRjilComercialProvisioning() {
    }

    @Override
    protected void pauseRjilComercialProvisioning() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the service manager is already enabled on return, the flow is left straight away for
        // the main app screen.
        if (ServiceManagerAPI.getState() == ServiceManagerData.State.STATE_ENABLED) {
            terminateWifiProvisioning();
        }
    }

    @Override
    protected void handleSimCardAvailabilityChange(final boolean simCardAvailable,
                                                   final LoginValues.SIMCardAvailabilityChangeReason reason) {
    }

    @Override
    public void startWifiProvisioning(final int failureReason) {
        UiLog.info(TAG, "startWifiProvisioning. provisioningAction=" + failureReason);

        DialogManager.get().removeDialogById("Register provisioning");
        DialogManager.get().removeDialogById("COMLib state changed error");
        // Only 1001 and 1002 lead anywhere; any other value is only logged.
        switch (failureReason) {
            case 1001:
                // The UI work is skipped when this screen is already closing.
                if (!this.isFinishing()) {
                    // Posted with runOnUiThread so the toast and activity changes run on the UI
                    // thread, whichever thread calls this.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RjilAcsAuthComercialEULAScreenActivity.this,
                                    R.string.login_trial_id_msisdn_invalid,
                                    Toast.LENGTH_SHORT)
                                    .show();
                            startActivity(IntentFactory.ProvisioningIntents.
                                    createLoginIntent(RjilAcsAuthComercialEULAScreenActivity.this,
                                            false));
                            // Finishing all activities leaves the login screen as the only one
                            // running.
                            ActivityHelper.finishAllActivities(RjilAcsAuthComercialEULAScreenActivity.this);
                        }
                    });
                }
                break;
            case 1002:
                startActivity(
                        IntentFactory.ProvisioningIntents.
                                createWifiProvisioningIntent(RjilAcsAuthComercialEULAScreenActivity.this)
                );
                break;
            default:
                UiLog.warnMessage(TAG, "ignoring request wifi provisioning");
                break;
        }
    }

    @Override
    public void terminateWifiProvisioning() {
        super.terminateWifiProvisioning();
        UiLog.info(TAG, "start terminate wifi provisioning");

        final ServiceManagerData.State serviceManagerState = ServiceManagerAPI.getState();
        // The state is checked again here because this can be called from outside onResume; the
        // app is launched and this screen finished only when it is enabled.
        if (serviceManagerState == ServiceManagerData.State.STATE_ENABLED) {
            DialogManager.get().removeDialogById("Register provisioning");

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(IntentFactory.AppIconProvider.getLaunchIntent(RjilAcsAuthComercialEULAScreenActivity.this));
                    finish();
                }
            });
        } else {
            UiLog.warnMessage(TAG, "terminateWifiProvisioning. Unexpected state: "
                    + serviceManagerState);
        }
    }
}
