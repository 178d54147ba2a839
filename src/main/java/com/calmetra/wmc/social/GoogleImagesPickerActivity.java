/*
 * Screen that places GoogleImagesPickerFragment over the whole content area. The fragment is built
 * from the launching intent, so it gets the caller's extras.
 */
package com.calmetra.wmc.social;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.calmetra.wmc.application.ui.BaseActivity;

/**
 * Hosts {@link GoogleImagesPickerFragment}, which sets the result and finishes this screen.
 */
public class GoogleImagesPickerActivity extends BaseActivity {

    public GoogleImagesPickerActivity() {
        TAG = "GoogleImagesPickerActivity";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the fragment manager restores the
        // existing fragment, so no second copy is stacked.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, GoogleImagesPickerFragment.newInstance(getIntent()));
            transaction.commit();
        }
    }
}
