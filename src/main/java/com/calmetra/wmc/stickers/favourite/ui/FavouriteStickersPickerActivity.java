/*
 * Hosts the favourite stickers picker. On a first creation it builds the picker fragment from the
 * launching intent and places it in the activity's content view.
 */
package com.calmetra.wmc.stickers.favourite.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Class to handle the favourite stickers picker action.
 */
public class FavouriteStickersPickerActivity
    extends BaseActivity {

    /**
     * Class constructor.
     */
    public FavouriteStickersPickerActivity() {
        TAG = "StickerPickerActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            FavouriteStickersPickerFragment fragment = FavouriteStickersPickerFragment.newInstance(getIntent());

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, fragment);
            transaction.commit();
        }
    }
}
