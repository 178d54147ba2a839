/*
 * Hosts the provisioning options fragment full-screen and moves the user on to the registering
 * screen when notification state is cleared. onCreate adds the fragment only on a fresh start.
 * clearNotificationState reads the SIM session state and the reconfiguration flag from the default
 * login manager. If the session is usable, it dismisses the "Register provisioning" dialog and
 * posts the switch to the registering screen on the UI thread.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.DialogManager;
import unnamed.UiLog;

/**
 * Activity where to show provision options
 */
public class AcsProvisioningOptionsActivity extends BaseActivity {

    public AcsProvisioningOptionsActivity() {
        TAG = "AcsProvisioningOptionsActivity";
    }

    @Override
    protected void registerActivity() {

    }

    @Override
    protected void unregisterActivity() {

    }

    @Override
    public void clearNotificationState() {
        super.clearNotificationState();

        UiLog.debug(TAG, "terminateWifiProvisioning | Start terminate wifi provisioning.");

        SIMManagerDefinitions.State sessionState = AccountLoginManager.getDefaultManager().getSimState();
        boolean isPreRec = AccountLoginManager.getDefaultManager().isReconfigurationOngoing();
        UiLog.debug(TAG, "terminateWifiProvisioning | state="+sessionState +" | isPreReconfigurationOngoing="+isPreRec );
        // Both conditions must hold: the state is ENABLED and no reconfiguration is running.
        // Otherwise the method only logs, and the user stays on this screen.
        if(sessionState == SIMManagerDefinitions.State.ENABLED && !isPreRec) {

            DialogManager.get().dismissDialog("Register provisioning");

            // This check comes after the dialog is dismissed, so an activity that is already
            // closing still drops the dialog but starts no new screen.
            if(isFinishing()) {
                return;
            }

            // startActivity and finish are posted with runOnUiThread, so this works whichever
            // thread clears the state. The registering intent gets the saved login mode and true.
            runOnUiThread(() -> {
                startActivity(IntentCreator.ProvisioningIntents.registeringScreen(this, PreferencesProvider.getDefaultPreferences().getLoginMode(), true));
                finish();
            });
        }
    }

    @Override
    public Integer[] getBackKeyCodes() {
        // HOME is reported to the base activity as a back key, the same as BACK.
        return new Integer[] { KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_HOME };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragment itself, so adding it
        // again would stack a second copy.
        if(savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.add(android.R.id.content, AcsProvisioningOptionsFragment
                    .newInstance(getIntent()));
            // commitAllowingStateLoss lets the add go through even after state was saved, at the
            // cost of losing the transaction if the activity is later restored.
            transaction.commitAllowingStateLoss();
        }

    }

}
