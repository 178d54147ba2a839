package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

/**
 * Listener for click events on the photo picker.
 */
class PhotoPickerClickListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    PhotoPickerClickListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Clicking is turned off before the blacklist check, so repeated taps cannot queue more
     * pickers. Nothing here turns it back on.
     */
    @Override
    public void onClick(View v) {
        // Disable clicking on the photo
        fragment.setPhotoLocationClickable(false);
        // Show the photo picker dialog
        fragment.runIfNotBlacklisted(new ShowPhotoPickerRunnable(PhotoPickerClickListener.this));
    }
}
