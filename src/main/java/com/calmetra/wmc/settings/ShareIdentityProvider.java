/*
 * Creates the switch for sharing the user's identity with chatbots. It is always built hidden but
 * still has its toggle action attached.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class ShareIdentityProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    ShareIdentityProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction toggleSettingAction = new ToggleSettingAction();
        toggleSettingAction.setKey("setting_chatbot_share_my_identity");
        // Hidden no matter what the configuration says, because nothing here sets it to visible.
        toggleSettingAction.setVisible(false);
        toggleSettingAction.setAction(new ShareIdentityToggle(this));
        return toggleSettingAction;
    }
}
