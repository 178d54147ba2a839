/*
 * On a successful peer result, queues a DialerRefreshTask on the fragment; the task reaches the
 * fragment back through this listener's field. Failed results are ignored.
 */
package com.calmetra.wmc.calls.ui.dialer;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class DialerRefreshListener implements PeerResultListener {

    final DialerFragment fragment;

    DialerRefreshListener(final DialerFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onResult(URI uri, boolean isSuccess) {
        if (!isSuccess) {
            return;
        }
        fragment.runWhenReady(new DialerRefreshTask(this, fragment));
    }
}
