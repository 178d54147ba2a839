/*
 * Shows MediaExchangePreviewFragment full-screen under a white theme, builds the fragment from the
 * launching intent, and gives callers access to it through onConfigFetchStarted.
 */
package com.calmetra.wmc.mediaexchange.ui;

import android.os.Bundle;

import com.galsavik.join.R;
import com.calmetra.wmc.AttributeManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.utils.ColorUtils;

public class MediaExchangePreviewActivity extends BaseActivity {

    public MediaExchangePreviewActivity() {
        TAG = "MediaExchangePreviewActivity";
        themeResId = R.style.Theme_Wit_White;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ColorUtils.setStatusBarColor(MediaExchangePreviewActivity.this,
                AttributeManager.INSTANCE.getAttributeId(R.attr.statusBarMediaExchangeColor));
        // Runs only on first creation; after a recreation the fragment manager restores the
        // existing fragment in android.R.id.content on its own.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().b(android.R.id.content,
                    MediaExchangePreviewFragment.newInstance(getIntent())).h();
        }
    }

    /**
     * Returns whatever fragment occupies android.R.id.content, cast to the preview fragment, or
     * null if none is attached there.
     */
    public MediaExchangePreviewFragment onConfigFetchStarted() {
        return (MediaExchangePreviewFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }
}
