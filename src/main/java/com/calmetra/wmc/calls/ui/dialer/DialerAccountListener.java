/*
 * Listens for a peer result and, only on success, queues a DialerCallUpdateTask on the dialer
 * fragment, handing it this listener; a failed result is dropped with no UI work.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class DialerAccountListener implements PeerResultListener {

    final DialerFragment dialerFragment;
    final boolean enabled;

    DialerAccountListener(DialerFragment fragment, boolean enabled) {
        dialerFragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void onResult(URI uri, boolean isSuccess) {
        if (!isSuccess) {
            return;
        }
        dialerFragment.runWhenReady(new DialerCallUpdateTask(this, dialerFragment));
    }
}
