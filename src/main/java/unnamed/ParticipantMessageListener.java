/*
 * When a participant message arrives, this reaches the adapter through the owning load callback
 * and refreshes that adapter holder's SIM card view with the message's peer.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.api.BroadcastAPI;

class ParticipantMessageListener implements BroadcastAPI.ParticipantMessageCallback {

    private final GroupAvatarLoadCallback owner;

    ParticipantMessageListener(GroupAvatarLoadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onParticipantMessage(ChatMessage chatMessage) {
        final OutgoingEmoticonAdapter adapter = owner.owner;

        adapter.updateSimIcon(
                adapter.getHolder().simCardView,
                chatMessage.getPeer());
    }
}
