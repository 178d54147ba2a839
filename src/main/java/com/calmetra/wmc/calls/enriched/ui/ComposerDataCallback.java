/*
 * Posts an AddressResolvedTask carrying only the received URI to the fragment's handler; the
 * subject and file path arguments are not passed on.
 */
package com.calmetra.wmc.calls.enriched.ui;

import unnamed.StringTripleCallback;

/**
 * Callback that posts the received result to the fragment.
 */
class ComposerDataCallback implements StringTripleCallback {

    final EnrichedCallFragment fragment;

    ComposerDataCallback(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String uri, String subject, String filePath) {
        fragment.postToHandler(new AddressResolvedTask(this, fragment, uri));
    }
}
