/*
 * UI callback that clears the chosen location, then makes the photo and location controls
 * clickable again; its BaseFragment argument is unused.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ResetAndEnableCallback implements UiCallback {

    final EnrichedCallFragment fragment;

    ResetAndEnableCallback(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment base) {
        fragment.clearLocation();
        fragment.setPhotoLocationClickable(true);
    }
}
