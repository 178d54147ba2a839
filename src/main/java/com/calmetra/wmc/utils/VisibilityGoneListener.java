package com.calmetra.wmc.utils;

import android.view.View;

import unnamed.Dc;

/**
 * An animation listener that sets the affected view to {@code GONE}, calling the delegate after
 * that.
 */
final class VisibilityGoneListener extends Dc {

    final Dc delegate;

    VisibilityGoneListener(Dc delegate) {
        this.delegate = delegate;
    }

    @Override
    public void b(View affectedView) {
        // The view is hidden before the delegate runs, so the delegate always sees it GONE; a null
        // delegate only hides it.
        affectedView.setVisibility(View.GONE);
        if (delegate != null) {
            delegate.c(affectedView);
        }
    }

}
