/*
 * Creates the header text item for the messaging section and chooses its title resource from the
 * build's feature flags and the account state.
 */
package com.calmetra.wmc.settings;

import com.galsavik.join.R;

import unnamed.FeatureFlags;
import unnamed.SettingItem;
import unnamed.TextItem;

class MessagingHeaderProvider implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer settings;

    MessagingHeaderProvider(SettingsInitializer settings) {
        this.settings = settings;
    }

    @Override
    public SettingItem createSetting() {
        TextItem item = new TextItem();
        item.setLabel("chat_messaging_header");
        int titleRes;
        // The messaging-only title appears only when the build is messaging-only and the account
        // is inactive; in every other case the combined calls-and-messaging title is used.
        if (!FeatureFlags.isMessagingOnly() || settings.isAccountActive()) {
            titleRes = R.string.setting_service_calls_messaging;
        } else {
            titleRes = R.string.setting_service_messaging;
        }
        item.setOrder(titleRes);
        return item;
    }
}
