/*
 * Hosts StickerPickerFragment full-screen, built from the launching intent. Only on first creation
 * does it record that the stickers screen was opened and add the fragment; after recreation, the
 * fragment manager restores the existing fragment.
 */
package com.calmetra.wmc.stickers.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.PreferencesProvider;

public class StickerPickerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            PreferencesProvider.getDefaultPreferences().onStickersScreenOpened();

            StickerPickerFragment listFragment = StickerPickerFragment.newInstance(getIntent());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, listFragment);
            transaction.commit();
        }
    }

    {
        // Tag for the base activity, set in an instance initializer.
        TAG = "StickerPickerActivity";
    }
}
