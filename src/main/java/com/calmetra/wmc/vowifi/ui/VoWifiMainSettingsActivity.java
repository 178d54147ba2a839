/*
 * Hosts VoWifiMainSettingsFragment as the full screen content, creating it only on first creation
 * because a recreated activity gets the fragment back from the fragment manager.
 */
package com.calmetra.wmc.vowifi.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

public class VoWifiMainSettingsActivity extends BaseActivity {

    public VoWifiMainSettingsActivity() {
        TAG = "VoWifiMainSettingsActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            // Replace rather than add removes any fragment already in the content view.
            transaction.replace(
                    android.R.id.content, VoWifiMainSettingsFragment.newInstance());
            transaction.commit();
            executePendingTransitions(getSupportFragmentManager());
        }
    }
}
