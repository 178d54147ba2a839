/*
 * Handles the application language row. A picked position selects a locale from locales and passes
 * it to LocaleManager. The stored application language is matched back to a position by language
 * code.
 */
package com.calmetra.wmc.settings;

import android.text.TextUtils;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.calmetra.wmc.locale.LocaleManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;
import java.util.Locale;

import unnamed.Builder;

class LanguageChoiceListener extends Builder.Action {
    final LanguageItemFactory owner;
    final List locales;

    LanguageChoiceListener(LanguageItemFactory owner, List list) {
        super();
        this.owner = owner;
        this.locales = list;
    }

    @Override
    public void onExecute(Fragment fragment, BaseAdapter baseAdapter, int position) {
        Locale locale = (Locale) locales.get(position);
        LocaleManager.getInstance().setLocale(locale);
        AppUtils.setOrientationFromRotation(fragment.getActivity());
    }

    @Override
    public int getKind() {
        String language = PreferencesProvider.getDefaultPreferences().getApplicationLanguage();
        for (int i = 0; i < locales.size(); i++) {
            // A null entry yields a null code, and TextUtils.equals counts two nulls as equal, so
            // with no stored language the null entry's index is returned. Example: with [null, en,
            // de] and "de" stored, it returns 2.
            String languageCode = locales.get(i) != null ? ((Locale) locales.get(i)).getLanguage() : null;
            if (TextUtils.equals(language, languageCode)) {
                return i;
            }
        }
        return -1;
    }
}
