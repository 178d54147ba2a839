/*
 * On any UI event, rebuilds the owner's URI with the first ready SIM slot added as a slot
 * parameter, then passes the owner's host, contact, photo and that new URI to
 * VCardShareController.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.UiEvent;
import com.calmetra.wmc.utils.SimCardUtils;

/**
 * Listener for the URI selection menu.
 */
class ContactShareSlotCallback implements UiCallback {

    final ContactShareRequest owner;

    ContactShareSlotCallback(ContactShareRequest owner) {
        this.owner = owner;
    }

    @Override
    public void handleUiEvent(UiEvent event) {
        URI newUri = SimCardUtils.addSlotParameter(owner.uri, SimCardUtils.getFirstReadySlotId());
        VCardShareController.access$2800(owner.host, owner.contact, newUri, owner.photo);
    }
}
