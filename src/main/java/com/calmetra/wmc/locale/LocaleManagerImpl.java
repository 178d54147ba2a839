/*
 * Keeps the application's current locale, sets it on request and tells registered listeners when
 * it changes. getLocale resolves the locale from the device on first use, falls back to the JVM
 * default if that throws, and caches the result. setLocale stores the language in preferences,
 * applies it and then notifies every listener. The broadcast receiver is created in the
 * constructor, but it is registered with the context only when the first listener is added.
 */
package com.calmetra.wmc.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.LocaleListener;
import unnamed.UiLog;

/**
 * Manages host locale in a centralized way.
 * <p>
 * It provides the language currently used in the host terminal,
 * or overwritten by the user. It also provides a listener to locale change events.
 */
public class LocaleManagerImpl implements LocaleProvider {

    /**
     * A null value means the locale is resolved again from the device on the next getLocale call;
     * setLocale(null) puts the field back into that state.
     */
    Locale locale;
    private BroadcastReceiver localeReceiver;
    /**
     * A copy-on-write list lets notifyLocaleChanged iterate over a snapshot while other threads
     * add listeners, without a ConcurrentModificationException.
     */
    private List<LocaleListener> listeners = new CopyOnWriteArrayList<>();
    private final Context context = COMLibApp.getContext();

    /**
     * Default constructor.
     */
    public LocaleManagerImpl() {
        registerLocaleReceiver();
    }

    /**
     * Creates the broadcast receiver to be called when the locale changes.
     */
    private void registerLocaleReceiver() {
        // The receiver is given this manager but is not registered yet; addLocaleListener
        // registers it.
        localeReceiver = new LocaleChangeReceiver(this);
    }

    @Override
    @NonNull
    public Locale getLocale() {
        if (locale == null) {
            try {
                locale = DeviceUtils.getLocale();
            } catch (Exception e) {
                UiLog.warnMessage("LocaleManager", "Error retrieving current locale: " + e);
                locale = Locale.getDefault();
            }
        }

        return locale;
    }

    private String[] getLanguages() {
        // The value is read as a comma-separated list with spaces removed, so "en" gives {"en"}
        // and "en, fr" would give {"en", "fr"}; an empty value gives an empty array and an empty
        // supported-locale list.
        String languagesRes = "en";
        return TextUtils.isEmpty(languagesRes) ?
                new String[0] : languagesRes.replace(" ", "").split(",");
    }

    @Override
    public void setLocale(Locale locale) {
        if (locale != null) {
            // Only the language code is stored, so any country part of the locale is not
            // persisted.
            PreferencesProvider.getDefaultPreferences().setLanguagePreference(locale.getLanguage());
            Locale.setDefault(locale);
        } else {
            PreferencesProvider.getDefaultPreferences().setLanguagePreference((String) null);
        }
        // The field is updated before applying and notifying, so listeners that call getLocale see
        // the new value, or a freshly resolved one after a null.
        this.locale = locale;

        LocaleUtils.applyLocale(COMLibApp.getContext());
        notifyLocaleChanged(locale);
    }

    /**
     * Handle locale change events.
     *
     * @param locale Locale.
     */
    final void notifyLocaleChanged(Locale locale) {
        UiLog.info("LocaleManager", "Locale changed event receiver. Language=" + locale);
        for (LocaleListener listener : listeners) {
            // Listeners receive no locale argument and must call getLocale themselves.
            listener.onRefresh();
        }
    }

    @Override
    public List<Locale> getSupportedLocales() {
        List<Locale> result = new ArrayList<>();
        for (String language : getLanguages()) {
            result.add(new Locale(language));
        }
        return result;
    }

    @Override
    public void addLocaleListener(LocaleListener listener) {
        // The receiver is registered when the list is still empty, and this class never removes
        // listeners, so registration happens on the first add.
        if (listeners.isEmpty()) {
            context.registerReceiver(localeReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
        }
        // Adding a listener that is already present (by equals) does nothing.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
