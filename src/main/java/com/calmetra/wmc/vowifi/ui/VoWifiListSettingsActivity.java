/*
 * Hosts VoWifiListSettingsFragment as the full content and offers it each key-up first, falling
 * back to default handling for keys it leaves.
 */
package com.calmetra.wmc.vowifi.ui;

import android.os.Bundle;
import android.view.KeyEvent;

import com.calmetra.wmc.application.ui.BaseActivity;

public class VoWifiListSettingsActivity extends BaseActivity {

    public VoWifiListSettingsActivity() {
        TAG = "VoWifiListSettingsActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment, so adding it only on first
        // creation avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(
                            android.R.id.content, VoWifiListSettingsFragment.newInstance())
                    .commit();
            executePendingTransitions(getSupportFragmentManager());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        VoWifiListSettingsFragment vowifi = onConfigFetchStarted();
        // A true from handleKeyUp consumes the key; otherwise, or with no fragment, the default
        // handling runs.
        if (vowifi != null && vowifi.handleKeyUp(keyCode)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private VoWifiListSettingsFragment onConfigFetchStarted() {
        return (VoWifiListSettingsFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
