/*
 * Protected static factories for async and sync setting keys, reachable only from this package and
 * subclasses. The overloads without a Class build non-enum keys; the ones that take a Class turn
 * on ordinal conversion when that class is an enum.
 */
package com.dortatra.wcl.api.settings;

public class SettingKeyUtils {

    protected static <TValueType, Param1, Param2> AsyncSettingKey<TValueType, Param1, Param2> newAsyncKey(Settings.SettingId id, SettingValue.Type valueType) {
        return new AsyncSettingKey<>(id, valueType);
    }

    protected static <TValueType, Param1, Param2> SyncSettingKey<TValueType, Param1, Param2> newSyncKey(Settings.SettingId id, SettingValue.Type valueType) {
        return new SyncSettingKey<>(id, valueType);
    }

    protected static <TValueType, Param1, Param2> AsyncSettingKey<TValueType, Param1, Param2> newAsyncKey(Settings.SettingId id, SettingValue.Type valueType, Class<TValueType> cls) {
        return new AsyncSettingKey<>(id, valueType, cls);
    }

    protected static <TValueType, Param1, Param2> SyncSettingKey<TValueType, Param1, Param2> newSyncKey(Settings.SettingId id, SettingValue.Type valueType, Class<TValueType> cls) {
        return new SyncSettingKey<>(id, valueType, cls);
    }
}
