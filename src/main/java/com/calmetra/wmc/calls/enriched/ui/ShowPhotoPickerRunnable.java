/*
 * Shows the fragment's photo picker dialog, handed to runIfNotBlacklisted by
 * PhotoPickerClickListener.
 */
package com.calmetra.wmc.calls.enriched.ui;

class ShowPhotoPickerRunnable implements Runnable {

    final PhotoPickerClickListener listener;

    ShowPhotoPickerRunnable(PhotoPickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.showPhotoPickerDialog();
    }
}
