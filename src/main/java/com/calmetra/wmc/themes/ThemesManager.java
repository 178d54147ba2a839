/*
 * Holds one app theme and one dialog theme, both style resources fixed at construction, together
 * with a set of theme-change listeners. The getters return those constants, and applyTheme sets
 * the app theme on an activity. Listeners are only collected; no method here notifies them.
 */
package com.calmetra.wmc.themes;

import android.app.Activity;

import com.galsavik.join.R;
import com.calmetra.wmc.themes.listener.ThemeChangeListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Holds the app's theme, applies it to activities and dialogs, and keeps the listeners that
 * cache values of the theme.
 */
public final class ThemesManager {
    private static final ThemesManager instance = new ThemesManager();

    /**
     * A copy-on-write set: adding the same listener twice keeps one entry, and iterating needs no
     * lock.
     */
    private final Set<ThemeChangeListener> listeners = new CopyOnWriteArraySet<>();
    private final int themeResId = R.style.Theme_Wit;
    private final int dialogThemeResId = R.style.Theme_Wit_Dialog;

    private ThemesManager() {
    }

    public static ThemesManager getInstance() {
        return instance;
    }

    public void addThemeChangeListener(ThemeChangeListener listener) {
        listeners.add(listener);
    }

    public void registerListener(ThemeChangeListener listener) {
        addThemeChangeListener(listener);
    }

    public int getThemeResId() {
        return themeResId;
    }

    public int getCurrentTheme() {
        return themeResId;
    }

    public int getThemeStyle() {
        return themeResId;
    }

    public int getDialogTheme() {
        return dialogThemeResId;
    }

    public void applyTheme(Activity activity) {
        // Must be called before the activity inflates its views, or the theme does not take effect
        // on them.
        activity.setTheme(themeResId);
    }
}
