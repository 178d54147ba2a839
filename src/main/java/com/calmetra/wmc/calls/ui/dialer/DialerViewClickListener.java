package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

import unnamed.AnimatorUpdateListener;

/**
 * Dialer view click listener
 */
class DialerViewClickListener extends AnimatorUpdateListener {

    /**
     * Re-runs the most used contacts search after the parent's click handling, each time the view
     * is clicked.
     */
    private final DialerFragment owner;

    DialerViewClickListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onViewClick(View view) {
        super.onViewClick(view);
        owner.searchMostUsedContacts();
    }
}
