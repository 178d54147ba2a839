/*
 * Builds the raw contacts toggle row with a RawContactsToggleListener that holds this factory; the
 * row is always built hidden, whatever the account or flags say.
 */
package com.calmetra.wmc.settings;

import unnamed.SettingItem;
import unnamed.ToggleSettingAction;

class RawContactsFactory implements SettingsManagerImpl.SettingProvider {
    final SettingsInitializer owner;

    RawContactsFactory(SettingsInitializer owner) {
        this.owner = owner;
    }

    @Override
    public SettingItem createSetting() {
        ToggleSettingAction setting = new ToggleSettingAction();
        setting.setKey("setting_raw_contacts_enabled");
        setting.setVisible(false); // this setting is forced hidden
        setting.setAction(new RawContactsToggleListener(this));
        return setting;
    }
}
