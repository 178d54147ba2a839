package com.calmetra.wmc.themes.listener;

/**
 * Told by ThemesManager when the app's theme changes.
 */
public interface ThemeChangeListener {
    void onThemeChanged();
}
