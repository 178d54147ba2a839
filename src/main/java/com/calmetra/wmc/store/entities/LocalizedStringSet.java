package com.calmetra.wmc.store.entities;

import java.util.HashMap;
import java.util.Locale;

import unnamed.UiLog;

/**
 * Define a range of {@link String} that is {@link Locale} dependent.
 *
 * This class inherit {@link HashMap} and it means that the key has to be unique. This class use for key the language
 * name @see {@link Locale#getLanguage()}.
 */
public class LocalizedStringSet extends HashMap<String, String> {

    private static final long  serialVersionUID = 6858828251846784975L;

    private static final String logTag = "LocalizedStringSet";

    /**
     * Add the value as {@link String} associating to the Default System {@link Locale}.
     *
     * @param value The value to add in the list with the default system language tag.
     */
    public void add( String value ) {
        // The key is the default locale's language at the time of the call, not when the set was
        // built.
        add( Locale.getDefault(), value );
    }

    /**
     * Retrieve from the internal collection (HashMap) the {@link String} associated with the language of the given
     * {@link Locale} if it exists, otherwise the one associated with the language of the second argument. If that
     * argument is null, the first value available is used, or an empty string when there is none.
     *
     * @param locale          The used {@link Locale} to retrieve the right value.
     * @param lastResortLocale If the specific locale is not found, the value associated with the lastResortLocale matching language will be used instead.
     * @return the string stored for the resolved language.
     */
    public String getString(Locale locale, Locale lastResortLocale) {
        // locale must be non-null because getLanguage is called on it directly. Only the language
        // takes part, so en_US and en_GB look up the same entry.
        String language = locale.getLanguage();
        if (containsKey(language)) {
            return get(language);
        } else if (lastResortLocale != null){
            UiLog.error(logTag, "getString | Unknown language. Using the default one. | language=" + language);
            // Passing null as the fallback limits this to one more lookup. If that language is
            // also missing, the first-value branch below is used.
            return getString(lastResortLocale, null);
        }
        else {
            UiLog.error( logTag, "getString | Unknown language. Using the first value available. | language=" + language );
            // "First" follows HashMap iteration order, not insertion order, so which value appears
            // is not fixed. An empty set yields "".
            return !isEmpty() ? values().iterator().next() : "";
        }
    }

    /**
     * Add to the list the {@link String} with the {@link Locale#getLanguage()} that is link with the first parameter.
     * If the String has already associated with the {@link Locale#getLanguage()} is overridden.
     *
     * @param locale {@link Locale} to be used for the definition of the new {@link Locale#getLanguage()}, if you want to have the String in different {@link Locale} languages.
     * @param value  The value to add in the list with the specified language tags.
     */
    public void add( Locale locale, String value ) {
        // Locales that differ only in country or variant share one key. Writing en_US and then
        // en_GB keeps only the second value.
        put( locale.getLanguage(), value );
    }
}
