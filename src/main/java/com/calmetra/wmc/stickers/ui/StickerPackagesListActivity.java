package com.calmetra.wmc.stickers.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.PreferencesProvider;

/**
 * This activity will display all installed {@link StickerPackage}s in a list and allows the user
 * to navigate to the store and select a sticker package to download.
 *
 * @see StickerPackagesAdapter
 */
public class StickerPackagesListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on first creation. On recreation the fragment manager restores the list
        // fragment, and the screen-opened preference is not reported a second time.
        if (savedInstanceState == null) {
            PreferencesProvider.getDefaultPreferences().onStickersScreenOpened();

            StickerPackagesListFragment listFragment = StickerPackagesListFragment.newInstance(getIntent());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, listFragment);
            transaction.commit();
        }
    }

    {
        // This is set in an instance initializer, so TAG already holds this value when onCreate
        // runs.
        TAG = "StickerPackagesListActivity";
    }
}
