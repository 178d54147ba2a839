/*
 * Drives the change-configuration row. Selecting it clears the configuration-completed flag and
 * opens the account settings screen. Whether the row can be selected, and which hint it shows,
 * depend on call state, network state and the provisioning state of the default and primary login
 * managers.
 */
package com.calmetra.wmc.settings;

import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.AccountStateHelper;
import unnamed.CallUtils;
import unnamed.NetworkObserver;
import unnamed.ProvisioningController;
import unnamed.SettingItem;
import unnamed.TextStyle;

class ConfigurationChangeCallback extends TextStyle.ItemBinder {

    final ConfigurationItemFactory settings;

    ConfigurationChangeCallback(ConfigurationItemFactory settings) {
        this.settings = settings;
    }

    @Override
    protected void bindContent(Fragment fragment, BaseAdapter adapter, TextStyle item) {
        // A click while provisioning is running does nothing: the completed flag and the screen
        // are left untouched.
        if (AccountLoginManager.getDefaultManager().isProvisioningOngoing()) {
            return;
        }
        PreferencesProvider.getDefaultPreferences().setConfigurationCompleted(false);
        AccountStateHelper.showAccountSettings(fragment.getActivity(), false);
    }

    @Override
    public boolean isSelectable() {
        // Provisioning state is checked only after two conditions hold: there is no active call
        // and the network is connected.
        boolean enabled = !CallUtils.hasActiveCall()
                && NetworkObserver.get().isConnected();
        if (enabled) {
            final ProvisioningController provisioningController = AccountLoginManager.getDefaultManager();
            // If the default manager is provisioned but the current account is not marked
            // configured, selection is blocked outright.
            if (provisioningController.isProvisioned()
                    && !PreferencesProvider.getDefaultPreferences()
                    .isAccountConfigured(AccountManager.getInstance().getCurrentAccount())) {
                return false;
            }
            // Otherwise the row is selectable when neither reconfiguration nor provisioning is
            // running. It is also selectable while either is running, as long as the primary
            // manager reports ready.
            return (!provisioningController.isReconfigurationOngoing()
                    && !AccountLoginManager.getDefaultManager().isProvisioningOngoing())
                    || AccountLoginManager.getPrimaryManager().isReady();
        }
        return false;
    }

    @Override
    public String getHintText(SettingItem item) {
        // If either manager is provisioned, the base hint is used; if neither is, the
        // not-configured string replaces it.
        return AccountLoginManager.getDefaultManager().isProvisioned() || AccountLoginManager.getPrimaryManager().isProvisioned() ?
                super.getHintText(item) : COMLibApp.getContext().getString(R.string.notification_not_configured);
    }
}
