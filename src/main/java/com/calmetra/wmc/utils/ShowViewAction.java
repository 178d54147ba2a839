/*
 * Makes the view VISIBLE when its property animation starts, so the whole animation is on screen.
 */
package com.calmetra.wmc.utils;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Animation listener used for showing views.
 */
final class ShowViewAction extends ViewPropertyAnimatorListenerAdapter {

    @Override
    public void onAnimationStart(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
