package com.calmetra.wmc.settings;

import unnamed.RetainedFragmentMarker;

@RetainedFragmentMarker
public class SettingsManager {
    /**
     * volatile lets the double-checked lazy creation publish a fully built SettingsManagerImpl to
     * other threads.
     */
    private static volatile SettingsStore instance;

    @RetainedFragmentMarker
    public static SettingsStore getInstance() {
        if (instance == null) {
            synchronized (SettingsManager.class) {
                // Checked again under the lock so only one instance is ever created.
                if (instance == null) {
                    instance = new SettingsManagerImpl();
                }
            }
        }
        return instance;
    }

    public interface SettingChangeListener {
        void onChanged(boolean value);
    }
}
