/*
 * Callback for the SIM slot picked when sharing a vCard: with a valid pick, it tags the stored
 * vCard URI with the slot and hands it to the controller with the stored recipients and tech.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.List;

class VCardSimSlotCallback implements SimCardUtils.SimSlotCallback {

    final VCardShareController controller;
    final URI vCardUri;
    final List recipients;
    final ChatMessage.Tech tech;

    VCardSimSlotCallback(VCardShareController controller, URI vCardUri, List recipients, ChatMessage.Tech tech) {
        this.controller = controller;
        this.vCardUri = vCardUri;
        this.recipients = recipients;
        this.tech = tech;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo info, int slot) {
        // A null slot info is logged as an invalid pick, and nothing is shared.
        if (info == null) {
            UiLog.warnMessage("VCardController", "handleMultipleVCardContactsSimSlot | onSimSlotSelected | Invalid sim selected.");
            return;
        }

        // The slot travels inside the URI, as shareContactList takes only recipients, the URI and
        // the tech.
        URI uri = SimCardUtils.addSlotParameter(vCardUri, slot);
        controller.shareContactList(recipients, uri, tech);
    }
}
