/*
 * Hosts the media preview screen. On first creation it puts a MediaExchangePreviewFragment, built
 * from the launching intent, into the content container. On re-creation it leaves the fragment
 * that the fragment manager restored in place. The status bar colour is set from a theme attribute
 * each time the activity is created.
 */
package com.calmetra.wmc.mediaexchange.ui.preview;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.CompatibilityUtils;

/**
 * Default Activity for Media preview
 *
 */
public class MediaExchangePreviewActivity extends BaseActivity {

    public MediaExchangePreviewActivity() {
        TAG = "MediaExchangePreviewActivity";
        themeResId = R.style.Theme_Wit_White;
    }

    /**
     * Returns whatever fragment sits in the content container, cast to
     * MediaExchangePreviewFragment, or null before the first transaction has run.
     */
    public MediaExchangePreviewFragment registerBackgroundDataReceiver() {
        return (MediaExchangePreviewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CompatibilityUtils.setStatusBarColor(this, ThemeAttributes.INSTANCE.getResourceId(R.attr.statusBarMediaExchangeColor));

        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(android.R.id.content, MediaExchangePreviewFragment.newInstance(getIntent()));
            ft.commit();
        }

    }

}
