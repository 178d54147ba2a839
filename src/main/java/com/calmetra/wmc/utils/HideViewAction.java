/*
 * When a view property animation ends, sets the view GONE and restores its enabled and clickable
 * state for later use.
 */
package com.calmetra.wmc.utils;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Animation listener used for hiding views.
 */
final class HideViewAction extends ViewPropertyAnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
        view.setEnabled(true);
        view.setClickable(true);
    }
}
