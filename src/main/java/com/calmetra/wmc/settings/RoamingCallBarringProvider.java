/*
 * Creates the switch for barring incoming calls while roaming. It is shown only when at least one
 * of five configuration services is on and supplementary services are not disabled. Its action is
 * an async toggle created with the same key as the item.
 */
package com.calmetra.wmc.settings;

import com.calmetra.wmc.accounts.AccountManager;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class RoamingCallBarringProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    RoamingCallBarringProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        boolean anyServiceEnabled = true;
        // Stays true unless flash message, geolocation, group chat, Pani and preferences are all
        // off.
        if (!AccountManager.getInstance().getConfiguration().getFlashMessageApi() && !AccountManager.getInstance().getConfiguration().getGeolocationApi() && !AccountManager.getInstance().getConfiguration().getGroupChatApi() && !AccountManager.getInstance().getConfiguration().getPaniApi() && !AccountManager.getInstance().getConfiguration().getPreferences()) {
            anyServiceEnabled = false;
        }
        ToggleSettingAction toggleSettingAction = new ToggleSettingAction();
        toggleSettingAction.setKey("settings_call_barring_incoming_roaming");
        // If supplementary services are disabled by feature flag, the switch stays hidden even
        // when every service is on.
        toggleSettingAction.setVisible(anyServiceEnabled && !FeatureFlags.isSuppServicesDisabled());
        // The key is repeated as the toggle's setting name, and the toggle uses it to read and
        // write the stored value.
        toggleSettingAction.setAction(new RoamingCallBarringToggle(this, "settings_call_barring_incoming_roaming"));
        return toggleSettingAction;
    }
}
