/*
 * Deferred send: when the UI event fires, shares the stored recipients through the owning
 * controller.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.SimCardUtils;

import java.util.List;

/**
 * Shares the contact list to the recipients through the owner when the UI callback fires
 */
class PendingChatSend implements UiCallback {

    final VCardShareController owner;
    final URI uri;
    final List recipients;
    final ChatMessage.Tech messageTech;

    PendingChatSend(VCardShareController controller, URI uri, List recipients, ChatMessage.Tech messageTech) {
        owner = controller;
        this.uri = uri;
        this.recipients = recipients;
        this.messageTech = messageTech;
    }

    @Override
    public void handleUiEvent(BaseFragment baseFragment) {
        // The SIM slot is looked up at event time rather than at construction, and its parameter
        // is added to the stored uri before sharing.
        URI uri = SimCardUtils.addSlotParameter(this.uri, SimCardUtils.getFirstReadySlotId());
        owner.shareContactList(recipients, uri, messageTech);
    }
}
