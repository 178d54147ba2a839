/*
 * Waits for the subtitle fade-out to end, then writes the stored subtitle through setSubtitleView,
 * which shows it or hides the line when empty.
 */
package com.calmetra.wmc.components.toolbar;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

class SubtitleAnimationListener extends ViewPropertyAnimatorListenerAdapter {

    final CustomToolbar toolbar;
    final CharSequence subtitle;

    SubtitleAnimationListener(CustomToolbar toolbar, CharSequence subtitle) {
        this.toolbar = toolbar;
        this.subtitle = subtitle;
    }

    @Override
    public void onAnimationEnd(View v) {
        super.onAnimationEnd(v);
        toolbar.setSubtitleView(subtitle);
    }
}
