/*
 * Answers a remote capabilities request for one peer. It reports true when the peer's capabilities
 * are known and either of two conditions holds. The first is that rich call is configured locally
 * and the peer supports enriched calls. The second is that post-call is configured locally and the
 * peer supports post-call, or post-call is always enabled in the self capabilities. Failures while
 * computing or delivering the answer are logged, not propagated.
 */
package com.calmetra.wmc.calls.enriched;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;

import unnamed.ChatRequestListener;
import unnamed.RichCallCapabilitiesCallback;
import unnamed.UiLog;

/**
 * Reports to a remote callback whether rich calling is available with a peer.
 */
class RichCapabilityCallback implements ChatRequestListener {

    final EnrichedCallServiceStub outerService;
    final RichCallCapabilitiesCallback capabilitiesResultCallback;

    RichCapabilityCallback(final EnrichedCallServiceStub stub, final RichCallCapabilitiesCallback capabilitiesResultCallback) {
        this.outerService = stub;
        this.capabilitiesResultCallback = capabilitiesResultCallback;
    }

    @Override
    public void onUri(URI uri) {
        // A null result callback means nobody is waiting, so no capabilities are looked up.
        if (this.capabilitiesResultCallback != null) {
            try {
                // Get the caps for the selected peer
                PeerCapabilities caps = CapabilitiesManager.getDefault()
                        .getCapabilities(uri);

                // and check two things: if the peer enabled
                // richcall AND our current device enabled
                // richcall
                boolean hasRichCall =
                        caps != null &&
                                ((AccountManager.getInstance().getConfiguredCapabilities().isRichCallEnabled() && caps.getHasEnrichedCall()) ||
                                        (AccountManager.getInstance().getConfiguredCapabilities().isPostCallEnabled() && (caps.getHasPostCall() || AccountManager.getInstance().getSelfCapabilities().isPostCallAlwaysEnabled())));

                // For example, unknown caps (null) yields false. Configured post-call plus the
                // always-enabled self flag yields true even if the peer lacks post-call.
                this.capabilitiesResultCallback.onRichCallCapabilities(hasRichCall);
            } catch (Exception e) {
                // Any exception is caught here, including a failure to reach the remote callback,
                // so the caller never receives one.
                UiLog.error("EnrichedCallService", "fetchRichCallCapabilities | Remote RichCallCapabilitiesCallback not reachable.", e);
            }
        }
    }
}
