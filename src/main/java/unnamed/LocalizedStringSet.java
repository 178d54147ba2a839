/*
 * Maps language codes to strings and picks one for a locale. If the language is missing, it falls
 * back to a default locale, then to any stored value.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

public class LocalizedStringSet extends HashMap<String, String> {

    private static final long serialVersionUID = 6858828251846784975L;
    
    
    public LocalizedStringSet() {
        super();
    }
    
    public void setDefault(String value) {
        putForLocale(Locale.getDefault(), value);
    }
    
    public void putForLocale(Locale locale, String value) {
        // Only the language is the key, so locales that differ just in country share one entry,
        // and a later put overwrites it.
        put(locale.getLanguage(), value);
    }
    
    public String getString(Locale locale, Locale defaultLocale) {
        String resString = "";
        String locLang = locale.getLanguage();
        if (containsKey(locLang)) {
            resString = get(locLang);
        }
        else {
            if (defaultLocale != null) {
                UiLog.warnMessage("LocalizedStringSet",
                        "getString "
                                + "| Unknown language. Using the default one. | language=" + locLang);
                // A null default makes the recursive call end in the any-value branch instead of
                // recursing again.
                resString = getString(defaultLocale, null);
            }
            else {
                UiLog.warnMessage("LocalizedStringSet",
                        "getString "
                                + "| Unknown language. Using the first value available. |"
                                + " language=" + locLang);
                if (!isEmpty()) {
                    // HashMap order is unspecified, so any stored value may be returned. An empty
                    // set yields the initial empty string.
                    resString = values().iterator().next();
                }
            }
        }
        return resString;
    }
}
