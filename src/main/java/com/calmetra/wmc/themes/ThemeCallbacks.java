package com.calmetra.wmc.themes;

/**
 * Names under which callers listen for theme changes; both are the same listener.
 */
public final class ThemeCallbacks {
    private ThemeCallbacks() {
    }

    public interface ThemeChangeListener extends com.calmetra.wmc.themes.listener.ThemeChangeListener {
    }

    public interface OnThemeChangedListener extends com.calmetra.wmc.themes.listener.ThemeChangeListener {
    }
}
