/*
 * Native-backed settings lookup keyed by an integer id and an optional string key; subclasses
 * supply string and boolean values, and changes are pushed to native code through
 * notifySettingChanged.
 */
package com.dortatra.wcl.api.settings;

import com.dortatra.wcl.jni.Native;

public abstract class CoreSettingsInterface extends Native {
    public native void notifySettingChanged(int id, String key);

    public void notifySettingChanged(int id) {
        this.notifySettingChanged(id, null);
    }

    public abstract String getStringValue(int id);

    public abstract String getStringValue(int id, String key);

    public abstract boolean getBooleanValue(int id);

    public abstract boolean getBooleanValue(int id, String key);

    protected final native long jniCtor();

    protected native void jniDtor(long nativeObject);
}
