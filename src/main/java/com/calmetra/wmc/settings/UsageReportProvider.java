/*
 * Builds the usage report toggle with a UsageReportListener as its action. It sets neither
 * visibility nor checked state here.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class UsageReportProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    UsageReportProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction x = new ToggleSettingAction();
        x.setKey("setting_usage_report");
        x.setAction(new UsageReportListener(this));
        return x;
    }
}
