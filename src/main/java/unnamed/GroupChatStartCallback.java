package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.SimCardUtils;

/**
 * Callback for a started group chat.
 *
 * <p>Updates the chat screen for the new group and sends the pending text or file, if any.
 */
class GroupChatStartCallback implements GroupChatAPI.GroupChatUpdatedCallback {

    /**
     * Holds what to send once the group exists. Sending happens only when text is non-empty or
     * filePath is set.
     */
    final ChatController owner;

    final ChatMessage.Tech tech;

    final int requestId;

    final boolean sendAsSms;

    final String text;

    final FileStorePath filePath;

    GroupChatStartCallback(
        final ChatController controller,
        final ChatMessage.Tech techType,
        final int requestIdentifier,
        final boolean smsFlag,
        final String textContent,
        final FileStorePath fileStorePath
    ) {
        owner = controller;
        tech = techType;
        requestId = requestIdentifier;
        sendAsSms = smsFlag;
        text = textContent;
        filePath = fileStorePath;
    }

    @Override
    public void onGroupChatUpdated(final GroupChatInfo groupInfo) {
        UiLog.debug("ChatController", "startGroupChat | onGroupChatUpdated"
            + " | Started group, id=" + groupInfo.getId() + " | uri=" + groupInfo.getUri());

        // Get URI according to selected technology.
        URI groupURI;
        if (TechUtils.isXmsCompatible(tech)) {
            // SMS schema URI for the group.
            groupURI = UriManager.getInstance().convertSchema(groupInfo.getUri(), URI.Schema.SCHEMA_SMS);
        } else {
            // Regular group chat URI.
            groupURI = UriManager.getInstance().getNormalizedUri(groupInfo.getUri());
        }

        // The owner may change both tech and URI for this request, so later steps use only the
        // resolved pair.
        final Pair<ChatMessage.Tech, URI> selectedTechAndUri = owner.setupGroupSimSlot(requestId, tech, groupURI);
        final ChatMessage.Tech selectedTech = selectedTechAndUri.first;
        final URI selectedUri = selectedTechAndUri.second;

        // Send sms (if applicable).
        final int simCardSlotId = SimCardUtils.getSlotFromUri(selectedUri);
        // True only when SMS was asked for and the SIM can send it. Otherwise the text goes to the
        // screen, and a not-available dialog follows if SMS was asked for.
        boolean isSendingSms;
        if (sendAsSms) {
            if (ChatUtils.canSendOverSim(selectedUri, selectedTech, simCardSlotId)) {
                isSendingSms = true;
                // Unlike the other branches, no text is passed to the screen on this path.
                owner.callback.onGroupChatInfoLoaded(groupInfo, false, null, true);
            } else {
                isSendingSms = false;
                // Update the chat fragment conversation based on the content of the message (text
                // or attachment).
                owner.callback.onGroupChatInfoLoaded(groupInfo, false, text, false);

                ChatUtils.showSmsNotAvailableDialog();
            }
        } else {
            isSendingSms = false;
            // Update the chat fragment conversation based on the content of the message (text or
            // attachment).
            owner.callback.onGroupChatInfoLoaded(groupInfo, false, text, false);
        }

        // Set before the send task is queued, so it is already in place when the task runs.
        owner.groupChatUri = groupInfo.getUri();

        // Check if the user added some content to send (text or attachment) and send the message.
        if (!TextUtils.isEmpty(text) || filePath != null) {
            // Runs as a single async task with the resolved tech, URI and slot, so sending happens
            // off this callback.
            TaskExecutors.executeSingle(
                new GroupChatSendTask(this, isSendingSms, selectedUri, groupInfo, selectedTech, simCardSlotId)
            );
        }
    }
}
