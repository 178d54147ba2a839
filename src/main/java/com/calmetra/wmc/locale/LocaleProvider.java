package com.calmetra.wmc.locale;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Locale;

import unnamed.LocaleListener;

/**
 * The Locale Manager provides host language information, in a centralized way.
 * <p>
 * It provides the language currently used in the host terminal, or overwritten by the user.
 * It also provides a listener to locale change events.
 */
public interface LocaleProvider {

    /**
     * Retrieves the language currently used by the host terminal.
     *
     * @return Host language.
     */
    @NonNull Locale getLocale();

    /**
     * Retrieves list of supported locales.
     *
     * @return Supported languages.
     */
    List<Locale> getSupportedLocales();

    /**
     * Set a specific locale for the application.
     *
     * @param locale The locale, or <code>null</code> to restore default.
     */
    void setLocale(Locale locale);

    /**
     * Adds a listener to be called when the language is changed.
     *
     * @param listener The listener to be called.
     */
    void addLocaleListener(LocaleListener listener);
}
