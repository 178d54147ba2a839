/*
 * On a back-button click, cancels the fragment's compose session and then re-registers the
 * background data receiver of the hosting EnrichedCallActivity.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

/**
 * Listener for click events on the back button.
 */
class BackClickListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    BackClickListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.cancelComposeSession();
        ((EnrichedCallActivity) fragment.getActivity()).registerBackgroundDataReceiver();
    }
}
