package com.calmetra.wmc.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.Locale;

/**
 * Provides global methods to deal with Locale data.
 */
public class LocaleUtils {

    public static final Locale DEFAULT_LOCALE = new Locale("en");

    /**
     * Applies a specific locale to the current configuration.
     * Note that string resources must exist for such locale, otherwise default locale will be applied.
     *
     * @param context The application context.
     */
    public static void applyLocale(Context context) {
        // A null context is ignored and nothing is changed.
        if (context != null) {
            Resources resources = context.getResources();
            updateResourcesLocale(resources);
        }
    }

    /**
     * Updates the default locale for string resources.
     * Note that string resources must exist for such locale, otherwise default locale will be applied.
     *
     * @param resources App resources.
     */
    private static void updateResourcesLocale(Resources resources) {
        String languageCode;
        String languageOverwritePref = PreferencesProvider.getDefaultPreferences().getLanguagePreference();
        // A stored language takes precedence over the system one. Null means follow the system
        // setting.
        if (languageOverwritePref == null) {
            // User disabled language overwriting.
            // Apply system locale.
            languageCode = LocaleUtils.getSystemLocale().getLanguage();
        } else {
            // Set user preferred language.
            languageCode = languageOverwritePref;
        }

        Configuration configuration = resources.getConfiguration();
        // Only the language code is applied, so a system locale such as pt_BR resolves to plain pt
        // resources.
        configuration.locale = new Locale(languageCode);

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static Locale getSystemLocale() {
        // This reads the system resources rather than the app's, so it reflects the device
        // language even after the app overrides its own configuration.
        return Resources.getSystem().getConfiguration().locale;
    }
}
