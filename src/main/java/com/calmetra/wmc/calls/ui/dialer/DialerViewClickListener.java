/*
 * Animation listener that asks the owning DialerFragment to search the most used contacts once the
 * animation on its view ends.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Dialer view click listener
 */
class DialerViewClickListener extends ViewPropertyAnimatorListenerAdapter {

    private final DialerFragment owner;

    DialerViewClickListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(View view) {
        super.onAnimationEnd(view);
        owner.searchMostUsedContacts();
    }
}
