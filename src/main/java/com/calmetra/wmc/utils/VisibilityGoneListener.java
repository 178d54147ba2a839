package com.calmetra.wmc.utils;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * An animation listener that sets the affected view to {@code GONE}, calling the delegate after
 * that.
 */
final class VisibilityGoneListener extends ViewPropertyAnimatorListenerAdapter {

    final ViewPropertyAnimatorListenerAdapter delegate;

    VisibilityGoneListener(ViewPropertyAnimatorListenerAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAnimationEnd(View affectedView) {
        // The view is hidden before the delegate runs, so the delegate always sees it GONE; a null
        // delegate only hides it.
        affectedView.setVisibility(View.GONE);
        if (delegate != null) {
            delegate.onAnimationEnd(affectedView);
        }
    }

}
