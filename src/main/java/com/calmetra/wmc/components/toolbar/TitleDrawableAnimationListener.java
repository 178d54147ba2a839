/*
 * Waits for the title fade-out to end, then reapplies the title and its icon through the
 * three-argument setTitleWithDrawable; start puts the icon before the text when true, after it
 * when false.
 */
package com.calmetra.wmc.components.toolbar;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

class TitleDrawableAnimationListener extends ViewPropertyAnimatorListenerAdapter {

    final CustomToolbar toolbar;
    final CharSequence title;
    final int drawableRes;
    final boolean start;

    TitleDrawableAnimationListener(CustomToolbar toolbar, CharSequence title, int drawableRes, boolean start) {
        this.toolbar = toolbar;
        this.title = title;
        this.drawableRes = drawableRes;
        this.start = start;
    }

    @Override
    public void onAnimationEnd(View v) {
        super.onAnimationEnd(v);
        toolbar.setTitleWithDrawable(title, drawableRes, start);
    }
}
