/*
 * Shows the provisioning reconfiguration fragment full-screen and turns a back press into a skip
 * of the provisioning update. The activity registers itself as the BACK key listener in onResume
 * and removes itself in onPause, so onKeyPressed only runs while it is resumed. On BACK it looks
 * up whatever sits in the content container and calls skipProvisioningUpdate on it when it is the
 * reconfiguration fragment.
 */
package com.calmetra.wmc.provisioning.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Activty used for provisioning reconfiguration.
 */
public class AcsProvisioningReconfigurationActivity extends BaseActivity
        implements BaseActivity.KeyListener {

    public AcsProvisioningReconfigurationActivity() {
        TAG = "AcsProvisioningReconfigurationActivity";
    }

    @Override
    protected void registerActivity() {
    }

    @Override
    protected void unregisterActivity() {
    }

    @Override
    public Integer[] getBackKeyCodes() {
        return new Integer[] { KeyEvent.KEYCODE_BACK,
                KeyEvent.KEYCODE_HOME };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When restoring, the fragment manager recreates the fragment, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            ProvisioningReconfigurationFragment f = ProvisioningReconfigurationFragment.newInstance(getIntent());

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(android.R.id.content, f);
            // This uses plain commit, which throws if called after the activity's state has been
            // saved.
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyPressed(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FragmentManager manager = getSupportFragmentManager();
                Fragment f = manager
                        .findFragmentById(android.R.id.content);

                // The cast is made only when the container holds the reconfiguration fragment; any
                // other fragment is left alone.
                if (f != null
                        && f instanceof ProvisioningReconfigurationFragment) {
                    // Skip provisioning update
                    ((ProvisioningReconfigurationFragment) f)
                            .skipProvisioningUpdate();
                }
                // The method returns false even after skipping, so the key is reported as not
                // consumed.
                return false;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This removal pairs with the add in onResume, so no key callback arrives while the
        // activity is paused.
        removeKeyListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        addKeyListener(KeyEvent.KEYCODE_BACK, this);
    }

}
