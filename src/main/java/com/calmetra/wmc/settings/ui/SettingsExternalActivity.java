package com.calmetra.wmc.settings.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Hosts the account settings opened from outside the app (ExternalFragment): the service switch
 * of each account. The base activity lets it open without the usual permission and provisioning
 * screens.
 */
public class SettingsExternalActivity extends BaseActivity {

    public SettingsExternalActivity() {
        TAG = "SettingsExternalActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, new ExternalFragment());
            transaction.commit();
        }
    }
}
