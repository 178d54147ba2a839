package com.calmetra.wmc.location.ui;

import android.view.View;

/**
 * Class for the close action
 */
class CloseActionSecondaryListener implements View.OnClickListener {

    /**
     * Fragment whose activity is closed
     */
    final CallLocationFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment whose activity is closed.
     */
    CloseActionSecondaryListener(CallLocationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Same effect as CloseActionListener: the click finishes the fragment's activity and the view
     * is ignored.
     */
    @Override
    public void onClick(View view) {
        fragment.closeActivity();
    }
}
