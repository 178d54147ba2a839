/*
 * Host activity that puts the wizard fragment into the window's content container on first
 * creation and requests no extra permissions.
 */
package com.calmetra.wmc.welcomewizard;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

import androidx.annotation.Nullable;

public final class WelcomeWizardActivity extends BaseActivity {
    public WelcomeWizardActivity() {
        this.TAG = "WelcomeWizardActivity";
    }

    @Override
    public void onCreate(@Nullable() Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager has already restored the fragment, and a new replace
        // would discard it along with its saved page index.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, WelcomeWizardFragment.companion.newInstance());
            transaction.commit();
        }
    }

    @Nullable()
    public Integer[] getAdditionalPermissions() {
        return null;
    }
}
