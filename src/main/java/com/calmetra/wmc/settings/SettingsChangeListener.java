/*
 * Callback with no arguments, used to report that settings have changed.
 */
package com.calmetra.wmc.settings;

public interface SettingsChangeListener {
    void onSettingsChanged();
}
