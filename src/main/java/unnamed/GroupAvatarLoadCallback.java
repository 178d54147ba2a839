package unnamed;

import android.widget.ImageView;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatParticipant;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;

import java.util.Set;

/**
 * Callback to handle the loading of group messages and display participant avatars.
 *
 * <p>This implementation manages the display of group avatars based on participants
 * in a group message.</p>
 */
class GroupAvatarLoadCallback implements BroadcastAPI.LoadGroupCallback {

    final OutgoingEmoticonAdapter owner;

    final ImageView avatar;

    final URI uri;

    final BroadcastAPI api;

    /**
     * Constructs a GroupAvatarLoadCallback with the specified parameters.
     *
     * @param adapter the OutgoingEmoticonAdapter associated with the avatar loading
     * @param avatarView the ImageView used to display the avatar
     * @param contactUri the URI representing the contact
     * @param broadcastApi the BroadcastAPI instance for API calls
     */
    GroupAvatarLoadCallback(final OutgoingEmoticonAdapter adapter,
                            final ImageView avatarView,
                            final URI contactUri,
                            final BroadcastAPI broadcastApi) {
        owner = adapter;
        avatar = avatarView;
        uri = contactUri;
        api = broadcastApi;
    }

    @Override
    public void onGroupLoaded(GroupChatInfo groupInfo) {
        // If the loaded group info is null, set the default avatar for the given URI.
        if (groupInfo == null) {
            owner.updateSimIcon(avatar, uri);
            return;
        }

        // Retrieve the participants of the group.
        final Set<GroupChatParticipant> participants = groupInfo.getParticipants();

        // If there are no participants, set the default avatar.
        if (participants.isEmpty()) {
            owner.updateSimIcon(avatar, uri);
            return;
        }

        // Get the first participant's URI and load their message.
        final URI participantUri = participants.iterator().next().getUri();
        // Only the participant that the set's iterator yields first is used. The result goes to
        // ParticipantMessageListener, which receives this callback. owner.messageId is read when
        // the group loads, not when this callback was built.
        api.loadParticipantMessage(new ParticipantMessageListener(this), owner.messageId, participantUri);
    }
}
