/*
 * Starts an enriched-call photo upload on a fragment: it shows the fragment's progress wheel at
 * zero when the fragment is registered, then uploads the photo for the key to the fragment's peer
 * URI.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class CallComposerUploadTask extends FragmentSafeRunnable {

    final EnrichedCallFragment fragment;

    final String key;

    CallComposerUploadTask(EnrichedCallFragment fragment, BaseFragment base, String key) {
        super(base);
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public void runOnFragment() {
        // Only the wheel depends on registration; the upload below starts either way.
        if (fragment.isRegistered()) {
            fragment.photoUploadWheel.setVisibility(View.VISIBLE);
            fragment.photoUploadWheel.setProgress(0, 100);
        }
        EnrichedCallManagerHolder.getInstance().uploadPhoto(key, fragment.getPeerUri());
    }
}
