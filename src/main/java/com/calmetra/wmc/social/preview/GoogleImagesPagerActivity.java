/*
 * Hosts the Google images viewer: it colours the status bar from the current theme and, on first
 * creation only, places a GoogleImagesPagerFragment built from the launching intent into the
 * content container. Image pages reach that fragment through getPagerFragment when a tap toggles
 * the toolbars.
 */
package com.calmetra.wmc.social.preview;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Activity that holds the Google images viewer
 */
public class GoogleImagesPagerActivity extends BaseActivity {

    public GoogleImagesPagerActivity() {
        TAG = "GoogleImagesPagerActivity";
    }

    /**
     * Returns the GoogleImagesPagerFragment instance added to this activity.
     *
     * @return page fragment instance
     */
    public GoogleImagesPagerFragment getPagerFragment() {
        // Returns null when no fragment is in the content container yet. The cast assumes only the
        // pager fragment is ever placed there.
        return (GoogleImagesPagerFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CompatibilityUtils.setStatusBarColor(this, ThemeAttributes.INSTANCE
                .getResourceId(R.attr.statusBarMediaExchangeColor));

        // On recreation the fragment manager restores the existing pager fragment, which keeps its
        // saved page and toolbar state. Replacing it here would discard that state.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(
                    android.R.id.content,
                    GoogleImagesPagerFragment.newInstance(getIntent())
            );
            transaction.commit();
        }
    }
}
