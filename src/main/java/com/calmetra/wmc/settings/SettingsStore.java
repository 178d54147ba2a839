package com.calmetra.wmc.settings;

import java.util.List;

import unnamed.AppRuntimeException;
import unnamed.DataRuntimeException;
import unnamed.SettingItem;

/**
 * Setting rows kept under string keys; lookup, binding and values all go by key. Each subscribe…
 * has a matching unsubscribe… that should be called to undo it, and registerListener a matching
 * unregisterListener.
 */
public interface SettingsStore {
    /** Adds the setting rows that the modules bring to the tree and indexes them. */
    void registerSettings(List<SettingItem> items);

    boolean getToggleDefaultValue(String settingId) throws AppRuntimeException;

    int getRadioDefaultValue(String settingId) throws AppRuntimeException;

    int getIntValue(String settingId);

    SettingItem getSetting(String settingId);

    SettingItem getSettingAt(int position);

    List<SettingItem> getGroupSettings(String groupId);

    String getSettingKey(String settingId);

    boolean hasItem(String settingId);

    void bindSetting(String settingId) throws IllegalArgumentException, AppRuntimeException, DataRuntimeException;

    void setSettingProvider(String settingId, SettingsManagerImpl.SettingProvider provider)
            throws IllegalArgumentException, AppRuntimeException, DataRuntimeException;

    void registerListener(String settingId, SettingsManagerImpl.SettingProvider provider)
            throws IllegalArgumentException, AppRuntimeException, DataRuntimeException;

    void unregisterListener(String settingId);

    void addSettingListener(String settingId, KeyedSettingRow listener)
            throws IllegalArgumentException, AppRuntimeException, DataRuntimeException;

    void subscribeSettingsReady(SettingsManager.SettingChangeListener listener);

    void unsubscribeSettingsReady(SettingsManager.SettingChangeListener listener);

    void subscribeSettingsUpdated(SettingsChangeListener listener);

    void unsubscribeSettingsUpdated(SettingsChangeListener listener);

    void notifySettingsChanged();

    void clearPendingTask();
}
