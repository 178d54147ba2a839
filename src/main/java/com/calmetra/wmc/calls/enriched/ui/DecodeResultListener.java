/*
 * Forwards a photo decode result to the fragment's handler as an ImageDecodeTask, which then
 * updates the fragment's photo state.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.calls.enriched.EnrichedCallUtils;

class DecodeResultListener implements EnrichedCallUtils.PhotoCallback {

    final EnrichedCallFragment fragment;

    DecodeResultListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPhotoReady(boolean decoded) {
        fragment.postToHandler(new ImageDecodeTask(this, fragment, decoded));
    }
}
