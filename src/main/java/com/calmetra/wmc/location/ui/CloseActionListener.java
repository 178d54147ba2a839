package com.calmetra.wmc.location.ui;

import android.view.View;

/**
 * Class which closes the call location activity
 */
class CloseActionListener implements View.OnClickListener {

    /**
     * Fragment whose activity is closed
     */
    final CallLocationFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment whose activity is closed.
     */
    CloseActionListener(CallLocationFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Finishes the call location fragment's activity through closeActivity. The clicked view is
     * not used.
     */
    @Override
    public void onClick(final View v) {
        fragment.closeActivity();
    }
}
