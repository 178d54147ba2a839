/*
 * Builds the default background row. It is enabled when the default login manager reports
 * provisioning or the app is the default messaging app, and taps go to a
 * DefaultBackgroundClickListener that receives this factory.
 */
package com.calmetra.wmc.settings;

import unnamed.AccountLoginManager;
import unnamed.DefaultSmsAppController;
import unnamed.SettingItem;
import unnamed.TextStyle;

/**
 * This factory is responsible for producing the "default background" setting row
 */
class DefaultBackgroundRowFactory implements SettingsManagerImpl.SettingProvider {

    final SettingsInitializer outer;

    DefaultBackgroundRowFactory(SettingsInitializer outer) {
        this.outer = outer;
    }

    @Override
    public SettingItem createSetting() {
        TextStyle tiledSelectorItem = new TextStyle();
        tiledSelectorItem.setText("setting_default_background");
        // Either condition alone is enough; provisioning is checked first, so the messaging-app
        // check runs only when the account is not provisioned.
        tiledSelectorItem.setEnabled(
                AccountLoginManager.getDefaultManager().isProvisioned() ||
                        DefaultSmsAppController.getInstance().isDefaultMessagingApp()
        );

        tiledSelectorItem.setListener(new DefaultBackgroundClickListener(this));
        return tiledSelectorItem;
    }
}
