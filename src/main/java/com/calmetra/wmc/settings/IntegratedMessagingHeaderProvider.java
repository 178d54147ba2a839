package com.calmetra.wmc.settings;

import unnamed.AccountLoginManager;
import unnamed.DefaultSmsAppController;
import unnamed.ForwardingSettingItem;
import unnamed.SettingItem;

/**
 * Setting item factory for the Integrated messaging header row
 */
class IntegratedMessagingHeaderProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    IntegratedMessagingHeaderProvider(SettingsInitializer aSettingsInitializer) {
        owner = aSettingsInitializer;
    }

    @Override
    public SettingItem createSetting() {
        ForwardingSettingItem headerItem = new ForwardingSettingItem();
        headerItem.setKey("integrated_messaging_header");
        // Checked when isProvisioned() or isDefaultMessagingApp() is true. No listener is set
        // on this header here.
        headerItem.setChecked(AccountLoginManager.getDefaultManager().isProvisioned() || DefaultSmsAppController.getInstance().isDefaultMessagingApp());
        return headerItem;
    }
}
