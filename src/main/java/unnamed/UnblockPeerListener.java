/*
 * Logs each unblock-peer result under the service's tag. For a successful non-empty peer list, it
 * posts a ListCallback to the UI thread through the held BaseTransferWork.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

final class UnblockPeerListener implements UriListListener {

    final BaseTransferWork capabilityService;

    UnblockPeerListener(BaseTransferWork capabilityService) {
        this.capabilityService = capabilityService;
    }

    @Override
    public final void onUrisChanged(List<URI> peers, boolean success) {
        UiLog.debug(capabilityService.getTag(), "run | checkPeersBlockedForCapabilityService | onUnblockPeerResult " +
                "| peers=" + peers + " success=" + success);
        // A failure, a null list or an empty list is only logged.
        if (success && peers != null && !peers.isEmpty()) {
            capabilityService.runOnUiThread(new ListCallback(this, peers));
        }
    }

}
