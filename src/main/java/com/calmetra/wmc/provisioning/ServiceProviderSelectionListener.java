/*
 * Reacts to a choice in the service provider list of the login screen. The chosen entry is looked
 * up by position in the primary account's provider list, stored as the account's provider, and
 * passed to the activity so it can show that provider's country code.
 */
package com.calmetra.wmc.provisioning;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.dortatra.wcl.ServiceProvider;

import java.util.List;

import unnamed.AccountHelper;

/**
 * Listener for selection of another SP.
 */
class ServiceProviderSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {

    final ProvisioningLoginACSActivity activity;

    ServiceProviderSelectionListener(ProvisioningLoginACSActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Select the service provider
        final List<ServiceProvider> sps = AccountHelper.getPrimaryAccountInfo().getServiceProviders();
        // A position equal to the list size has no provider, so the selection is ignored instead
        // of reading past the list's end.
        if (position == sps.size()) {
            return;
        }
        // The provider is stored before the country code is shown, so the account already holds
        // the new provider when the screen updates.
        AccountHelper.getPrimaryAccountInfo().setServiceProvider(sps.get(position));
        activity.showCountryCode(sps.get(position));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}
