/*
 * Handles a loaded group to choose an icon source. With no group or no participants, it falls back
 * to the owner's superUpdateSimIcon for the stored contact URI. Otherwise it asks the broadcast
 * API to load the participant message for the owner's messageId and one participant. The result
 * goes to a listener wrapping this callback.
 */
package unnamed;

import android.widget.ImageView;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

import java.util.Set;

class GroupAvatarCallback implements BroadcastAPI.LoadGroupCallback {
    GroupAvatarCallback(MessageGroupOutgoingItem owner,ImageView imageView,URI contactUri,BroadcastAPI b) {
        this.owner=owner;
        this.imageView=imageView;
        this.contactUri=contactUri;
        this.broadcastApi=b;
    }

    public void onGroupLoaded(final GroupChatInfo groupChatInfo) {
        if (groupChatInfo == null) {
            owner.superUpdateSimIcon(imageView, contactUri);
            return;
        }
        final Set<GroupChatParticipant> participants = groupChatInfo.getParticipants();
        if (participants.isEmpty()) {
            owner.superUpdateSimIcon(imageView, contactUri);
            return;
        }
        // The participant is whichever one the set's iterator yields first. Set does not fix that
        // order.
        final URI uri2 = participants.iterator().next().getUri();
        this.broadcastApi.loadParticipantMessage(new GroupOutgoingParticipantMessageListener(this), owner.messageId, uri2);
    }

    final MessageGroupOutgoingItem owner;
    final ImageView imageView;
    final URI contactUri;
    final BroadcastAPI broadcastApi;
}
