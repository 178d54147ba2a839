package com.calmetra.wmc.settings;

import java.util.List;

import unnamed.AppRuntimeException;
import unnamed.DataRuntimeException;
import unnamed.SettingItem;

/**
 * Setting rows kept under string keys; lookup, removal and values all go by key. Each add…Listener
 * has a matching remove…Listener that should be called to undo it.
 */
public interface SettingsStore {
    int getPosition(String str) throws AppRuntimeException;

    boolean isEnabled(String str) throws AppRuntimeException;

    void initialize();

    void release();

    void removeItem(String str) throws IllegalArgumentException, AppRuntimeException, DataRuntimeException;

    void addRow(String str, KeyedSettingRow row) throws IllegalArgumentException, AppRuntimeException, DataRuntimeException;

    void addProvider(String str, SettingsRegistry.SettingProvider provider) throws IllegalArgumentException, AppRuntimeException, DataRuntimeException;

    void addChangeListener(SettingsChangeListener listener);

    void addSettingChangeListener(SettingsManager.SettingChangeListener listener);

    SettingItem getItemAt(int i);

    boolean hasItem(String str);

    void removeChangeListener(SettingsChangeListener listener);

    void removeSettingChangeListener(SettingsManager.SettingChangeListener listener);

    SettingItem findItem(String str);

    String getStringValue(String str);

    List<SettingItem> getItems(String str);

    int getIntValue(String str);
}
