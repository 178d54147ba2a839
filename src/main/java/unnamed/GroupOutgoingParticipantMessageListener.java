/*
 * Forwards participant messages from the broadcast API to the outgoing group item owned by the
 * updater, refreshing that item's SIM icon from the message's peer.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.BroadcastAPI;

class GroupOutgoingParticipantMessageListener implements BroadcastAPI.ParticipantMessageCallback {
    final GroupAvatarCallback updater;

    GroupOutgoingParticipantMessageListener(GroupAvatarCallback updater) {
        this.updater = updater;
    }

    @Override
    public void onParticipantMessage(final ChatMessage chatMessage) {
        MessageGroupOutgoingItem item = updater.owner;
        item.superUpdateSimIcon(item.getHolder().simIcon, chatMessage.getPeer());
    }
}
