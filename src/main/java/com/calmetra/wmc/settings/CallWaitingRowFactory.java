/*
 * Builds the call waiting toggle, enabled when either of the two accounts passed in can offer it;
 * an account that is null just makes its own branch false.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.Account;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class CallWaitingRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;
    final Account accountA;
    final Account accountB;

    CallWaitingRowFactory(SettingsInitializer outer, Account accountA, Account accountB) {
        this.outer = outer;
        this.accountA = accountA;
        this.accountB = accountB;
    }

    @Override
    public SettingItem createSetting() {

        // accountA counts only if its capabilities are available, FeatureFlags.isRestricted() is
        // false and outer.isFeatureAllowed() is true; the null check comes first so a null account
        // is never dereferenced.
        boolean wideBandAvailable = accountA != null && accountA.getCapabilitiesHelper().isAvailable() && !FeatureFlags.isRestricted() && outer.isFeatureAllowed();
        boolean sms2Available = accountB != null && accountB.getBackend().isEnabled() && accountB.getCapabilitiesHelper().isAvailable();
        ToggleSettingAction callWaitingSetting = new ToggleSettingAction();
        callWaitingSetting.setKey("setting_call_waiting_enable");
        // For example, a null accountA with an enabled, available accountB still enables the row.
        callWaitingSetting.setEnabled(wideBandAvailable || sms2Available);
        callWaitingSetting.setAction(new CallWaitingToggleListener(this));
        return callWaitingSetting;
    }
}
