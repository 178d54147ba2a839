/*
 * Completion callback that flips the settings manager reached through the registration task into
 * its initialized state and notifies its ready listeners.
 */
package com.calmetra.wmc.settings;

class SettingsLoadNotifier implements SettingsChangeListener {
    final SettingsRegistrationTask owner;

    SettingsLoadNotifier(SettingsRegistrationTask settingsRegistrationTask) {
        this.owner = settingsRegistrationTask;
    }

    // Marks the settings as initialized and tells every waiting listener.
    @Override
    public void onSettingsChanged() {
        // The flag is set before the listeners run, so a listener that checks initialized already
        // sees true.
        this.owner.settingsManager.initialized = true;
        for (SettingsManager.SettingChangeListener settingChangeListener : this.owner.settingsManager.readyListeners) {
            settingChangeListener.onChanged(true);
        }
    }
}
