/*
 * Result callback that, for each result, queues an UpdateMarkerTask on the fragment through
 * runWhenReady, passing this callback and the cloud id it received.
 */
package com.calmetra.wmc.location.ui;

import unnamed.StringTripleCallback;

class LocationUiCallback implements StringTripleCallback {
    final BaseLocationFragment fragment;
    final int mode;

    /**
     * Constructor.
     *
     * @param fragment The fragment.
     * @param mode Mode.
     */
    LocationUiCallback(BaseLocationFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onResult(String cloudId, String staticMapUrl, String err) {
        fragment.runWhenReady(new UpdateMarkerTask(this, fragment, cloudId));
    }
}
