/*
 * Creates the switch for requesting MMS delivery reports, with a toggle listener that is given
 * this factory.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class MmsDeliveryReportItemFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    MmsDeliveryReportItemFactory(SettingsInitializer settingsInitializer) {
        this.settings = settingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction item = new ToggleSettingAction();
        item.setKey("setting_mms_delivery_report_req");
        // Both must hold: the account supports MMS, and the delivery report option is not marked
        // hidden.
        item.setVisible(AccountManager.getInstance().getCurrentAccount().isMmsSupported() && !AccountManager.getInstance().getCurrentAccount().isMmsDeliveryReportHidden());
        item.setAction(new MmsDeliveryReportToggleListener(this));
        return item;
    }
}
