package com.calmetra.wmc.utils;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Shows the view when its scale-in starts and hands the end of the animation on to the caller's
 * callback, if any.
 */
final class ViewResetAnimationListener extends ViewPropertyAnimatorListenerAdapter {
    private final ViewPropertyAnimatorListenerAdapter callback;

    ViewResetAnimationListener(ViewPropertyAnimatorListenerAdapter callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(View view) {
        view.setVisibility(View.VISIBLE);
        if (callback != null) {
            callback.onAnimationStart(view);
        }
    }

    @Override
    public void onAnimationEnd(View view) {
        if (callback != null) {
            callback.onAnimationEnd(view);
        }
    }
}
