package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

/**
 * Listener for click events on the location icon.
 */
class PhotoLocationClickListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    PhotoLocationClickListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Disable clicking on the location
        fragment.setPhotoLocationClickable(false);
        // Show the location picker or dialog
        fragment.runIfNotBlacklisted(new LocationPickerRunnable(PhotoLocationClickListener.this));
    }
}
