package com.dortatra.wcl.api.settings;

/**
 * Key of a setting that is read and written synchronously. Param1 and Param2 are the types of
 * the arguments that select the value (Void when none).
 */
public class SyncSettingKey<TValueType, Param1, Param2> extends SettingKey<TValueType> {

    protected SyncSettingKey(Settings.SettingId id, SettingValue.Type valueType) {
        super(id, valueType);
    }

    protected SyncSettingKey(Settings.SettingId id, SettingValue.Type valueType, Class<TValueType> cls) {
        super(id, valueType, cls);
    }

    @Override
    public String toString() {
        return getId().name();
    }
}
