/*
 * Decides whether post-call is available for a peer and reports that to a remote callback, once
 * the service stub's fetchPostCallCapabilities has handed a capabilities fetch to
 * CapabilitiesManager with this listener. When the fetch delivers the peer URI, the cached peer
 * capabilities are combined with account settings and configuration into one boolean for the
 * callback.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;

import unnamed.ChatRequestListener;
import unnamed.PostCallCapabilitiesCallback;
import unnamed.UiLog;

/**
 * Capabilities fetch callback
 */
class CapabilitiesFetchCallback implements ChatRequestListener {

    // Service stub instance
    final EnrichedCallServiceStub owner;
    // Interface callback
    final PostCallCapabilitiesCallback callback;

    /**
     * Callback to give post call capabilities fetch result
     *
     * @param owner       Service stub instance
     * @param callback    Interface callback
     */
    CapabilitiesFetchCallback(EnrichedCallServiceStub owner, PostCallCapabilitiesCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onUri(URI uri) {
        // With no callback there is nobody to answer, so the capabilities are not even looked up.
        if (callback != null) {
            try {
                boolean hasPostCall = false;
                // Reads the cached capabilities for the fetched URI; if none exist, hasPostCall
                // stays false and false is reported.
                PeerCapabilities capabilities = CapabilitiesManager.getDefault().getCapabilities(uri);
                if (capabilities != null) {
                    // Two routes give true: the IM setting is on and the peer advertises
                    // post-call, or else the inbound setting is on and either the peer has IM or
                    // IM is enabled in the configuration. Example: IM setting off, inbound on,
                    // peer without IM, IM service enabled gives true.
                    if (AccountManager.getInstance().getSettings().isImSettingEnabled() && capabilities.getHasPostCall())
                        hasPostCall = true;
                    else if (AccountManager.getInstance().getSettings().isInBoundSettingEnabled()
                            && (capabilities.getHasIm() || AccountManager.getInstance().getConfiguration().isImServiceEnabled()))
                        hasPostCall = true;
                }
                callback.onPostCallCapabilities(hasPostCall);
            } catch (Exception e) {
                // Any exception, whether from the lookups or from the remote callback, is only
                // logged, so the callback may get no answer at all.
                UiLog.error("EnrichedCallService", "fetchPostCallCapabilities | Remote PostCallCapabilitiesCallback not reachable.", e);
            }
        }
    }
}
