/*
 * On a successful peer result, queues a DialerAccountTask, which calls doCallClickAction on this
 * listener's fragment with the stored enabled flag. Failures are ignored.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class DialerStateListener implements PeerResultListener {

    final DialerFragment fragment;
    final boolean enabled;

    DialerStateListener(DialerFragment fragment1, boolean enabled) {
        fragment = fragment1;
        this.enabled = enabled;
    }

    @Override
    public void onResult(URI uri1, boolean isSuccess) {
        if (!isSuccess) {
            return;
        }
        fragment.runWhenReady(new DialerAccountTask(this, fragment));
    }
}
