/*
 * Creates the base capabilities manager for the default account known at construction time, with
 * type 0 and the default login manager, and sets its log tag.
 */
package com.calmetra.wmc.capabilities;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.AccountLoginManager;

class DefaultCapabilitiesManager extends BaseCapabilitiesManager {

    DefaultCapabilitiesManager() {
        super(AccountManager.getInstance().getAccountDefault(), 0, AccountLoginManager.getDefaultManager());
        logTag = "DefaultCapabilitiesManagerImpl";
    }
}
