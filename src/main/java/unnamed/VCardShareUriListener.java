package unnamed;

import com.dortatra.wcl.URI;

/**
 * Sends the pending vCard share when the result is successful.
 */
class VCardShareUriListener implements PeerResultListener {

    final PendingVCardShare owner;

    VCardShareUriListener(PendingVCardShare owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(URI uri, boolean isSuccessful) {
        // Failures are ignored. On success the vCard is sent with the controller, recipient, vCard
        // and options stored in the owner.
        if (isSuccessful) {
            PendingVCardShare peerInfo = owner;
            VCardShareController.sendVCard(peerInfo.controller, peerInfo.recipient, peerInfo.vCard, peerInfo.options);
        }
    }

}
