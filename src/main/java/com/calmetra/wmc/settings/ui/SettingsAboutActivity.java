package com.calmetra.wmc.settings.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Hosts the about screen (version, legal notice, terms of service).
 */
public class SettingsAboutActivity extends BaseActivity {

    public SettingsAboutActivity() {
        TAG = "SettingsAboutActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, AboutFragment.newInstance());
            transaction.commit();
        }
    }
}
