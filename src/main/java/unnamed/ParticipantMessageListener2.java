package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.BroadcastAPI;

class ParticipantMessageListener2 implements BroadcastAPI.ParticipantMessageCallback {
    final SimIconUpdater updater;

    ParticipantMessageListener2(SimIconUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onParticipantMessage(final ChatMessage chatMessage) {
        // The item's holder must be a MessageGroupOutgoingItem.ViewHolder or the cast throws. The
        // icon is updated with the message's peer.
        MessageGroupOutgoingItem item = updater.item;
        item.updateSimIcon(((MessageGroupOutgoingItem.ViewHolder) item.getHolder()).simIcon, chatMessage.getPeer());
    }
}
