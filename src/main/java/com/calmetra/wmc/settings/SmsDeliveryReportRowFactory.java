/*
 * Builds the SMS delivery report toggle under the same enabling rule as the default background
 * row: provisioned or default messaging app. Toggles are handled by a ToggleStateItemAlt, which
 * receives this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.AccountLoginManager;
import unnamed.DefaultSmsAppController;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

/**
 * This factory is responsible for producing the "SMS Delivery Reports" setting row
 */
class SmsDeliveryReportRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;

    SmsDeliveryReportRowFactory(SettingsInitializer outer) {
        this.outer = outer;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction settingItem = new ToggleSettingAction();
        settingItem.setKey("setting_sms_delivery_report_req");
        // When the account is neither provisioned nor the default messaging app, the toggle is
        // shown but disabled.
        settingItem.setEnabled(
                AccountLoginManager.getDefaultManager().isProvisioned() ||
                        DefaultSmsAppController.getInstance().isDefaultMessagingApp()
        );

        settingItem.setAction(new ToggleStateItemAlt(this));
        return settingItem;
    }
}
