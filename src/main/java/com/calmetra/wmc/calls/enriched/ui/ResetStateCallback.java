/*
 * UI callback that clears the chosen photo, then makes the photo and location controls clickable
 * again; the event's BaseFragment is not used.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ResetStateCallback implements UiCallback {

    final EnrichedCallFragment fragment;

    ResetStateCallback(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment base) {
        fragment.clearPhoto();
        fragment.setPhotoLocationClickable(true);
    }
}
