/*
 * UI callback that makes the fragment's photo and location controls clickable again; the
 * BaseFragment argument is ignored.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Callback to enable call composer state.
 */
class EnableStateCallback implements UiCallback {

    final EnrichedCallFragment fragment;

    EnableStateCallback(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment base) {
        fragment.setPhotoLocationClickable(true);
    }
}
