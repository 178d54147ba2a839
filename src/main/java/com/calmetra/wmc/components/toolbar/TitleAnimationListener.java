/*
 * Waits for the title fade-out to end, then writes the stored title through setTitleView, which
 * shows it without an icon.
 */
package com.calmetra.wmc.components.toolbar;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

class TitleAnimationListener extends ViewPropertyAnimatorListenerAdapter {

    final CustomToolbar toolbar;
    final CharSequence title;

    TitleAnimationListener(CustomToolbar toolbar, CharSequence title) {
        this.toolbar = toolbar;
        this.title = title;
    }

    @Override
    public void onAnimationEnd(View v) {
        super.onAnimationEnd(v);
        toolbar.setTitleView(title);
    }
}
