/*
 * UI callback that only makes the fragment's photo and location controls clickable again, ignoring
 * the BaseFragment it receives.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ReenableInputCallback implements UiCallback {

    final EnrichedCallFragment fragment;

    ReenableInputCallback(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment base) {
        fragment.setPhotoLocationClickable(true);
    }
}
