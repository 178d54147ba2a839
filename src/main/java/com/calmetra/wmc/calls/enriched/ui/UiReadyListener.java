/*
 * Makes the screen's call buttons clickable again when the UI event arrives; the fragment argument
 * is ignored.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class UiReadyListener implements UiCallback {

    final EnrichedCallFragment screen;

    UiReadyListener(EnrichedCallFragment screen) {
        this.screen = screen;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        screen.setCallButtonsClickable(true);
    }
}
