/*
 * When the peer lookup reports the capability, requests capabilities for the URI captured at
 * construction rather than the one passed to onResult, then has the owning handler pick the
 * captured contact number; a false result does nothing.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.capabilities.CapabilitiesManager;

class CapabilityResultCallback implements PeerResultListener {

    final ContactListActionHandler owner;
    final URI uri;
    final ContactNumber callback;


    CapabilityResultCallback(ContactListActionHandler contactListActionHandler, URI uri, ContactNumber contactNumber) {
        this.owner = contactListActionHandler;
        this.uri = uri;
        this.callback = contactNumber;
    }


    @Override
    public void onResult(URI uri, boolean hasCapability) {
        if (hasCapability) {
            CapabilitiesManager.getDefault().requestCapabilities(this.uri, true);
            this.owner.pickPhoneNumber(this.callback);
        }
    }
}
