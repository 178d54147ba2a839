/*
 * Hosts the provisioning reconfiguration fragment and, while resumed, receives back-key presses
 * through BaseActivity's key-listener hooks, telling that fragment to skip the provisioning
 * update.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.KeyEvent;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Hosts the warning screen of the commercial provisioning flow and forwards the back key to it.
 */
public class RjilAcsAuthComercialWarningScreenActivity extends BaseActivity implements BaseActivity.KeyListener {
    /**
     * Constructor
     */
    public RjilAcsAuthComercialWarningScreenActivity() {
        TAG = "RjilAcsAuthComercialWarningScreenActivity";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on a fresh start; after recreation the restored fragment is reused.
        if (savedInstanceState == null) {
            ProvisioningReconfigurationFragment warningFragment = ProvisioningReconfigurationFragment.newInstance(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, warningFragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so back presses reach onKeyPressed only
        // while the screen is resumed.
        addKeyListener(KeyEvent.KEYCODE_BACK, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        removeKeyListener(this);
    }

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
    public boolean onKeyPressed(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment currently in android.R.id.content gets skipProvisioningUpdate only when
            // it is the reconfiguration fragment; other keys do nothing.
            Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragment != null && fragment instanceof ProvisioningReconfigurationFragment) {
                ProvisioningReconfigurationFragment warningFragment = (ProvisioningReconfigurationFragment) fragment;
                warningFragment.skipProvisioningUpdate();
            }
        }
        // Returns false for every key, including back after the skip.
        return false;
    }
}
