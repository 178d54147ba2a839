/*
 * Capabilities manager for the extension account. It passes the extension account, the value 1 and
 * the primary login manager to the base class and sets its own log tag. Refreshing the polling
 * list and both polling-progress callbacks are overridden as no-ops.
 */
package com.calmetra.wmc.capabilities;

import com.dortatra.wcl.CapabilitiesDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.AccountLoginManager;

public class ExtensionCapabilitiesManager extends BaseCapabilitiesManager {

    ExtensionCapabilitiesManager() {
        super(AccountManager.getInstance().getExtensionAccount(), 1, AccountLoginManager.getPrimaryManager());
        this.logTag = "ExtensionCapabilitiesManagerImpl";
    }

    @Override
    public void refreshPollingList() {
    }

    @Override
    public void onCapabilitiesPollingProgress(CapabilitiesDefinitions.CapabilitiesTech tech, long total, long remaining) {
    }

    @Override
    public void onEventPollingProgress(CapabilitiesDefinitions.CapabilitiesTech tech, long total, long remaining) {
    }
}
