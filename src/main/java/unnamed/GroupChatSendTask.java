/*
 * Runs the follow-up work after a group chat is started. If sendText is set, it first sends the
 * controller's pending text to the chat URI. Then, if the controller holds a picture path, it
 * passes that path to ChatUtils.saveGroupChatPicture and sets the returned path as the group
 * picture. Each step fetches the group chat API itself and skips its call when the API is null.
 * The two steps are independent, so skipping one does not stop the other.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.utils.AccountApiProvider;

class GroupChatSendTask extends BaseRunnable {

    /**
     * Source of the pending text and picture path; both are read when run executes, not at
     * construction.
     */
    final GroupChatStartCallback controller;
    final boolean sendText;
    final URI chatUri;
    final GroupChatInfo groupInfo;
    final ChatMessage.Tech tech;
    final int slot;

    GroupChatSendTask(GroupChatStartCallback controller,
                      boolean sendText,
                      URI chatUri,
                      GroupChatInfo groupInfo,
                      ChatMessage.Tech tech, int slot) {
        this.controller = controller;
        this.sendText = sendText;
        this.chatUri = chatUri;
        this.groupInfo = groupInfo;
        this.tech = tech;
        this.slot = slot;
    }

    @Override
    public void run() {
        // if we have a text message send to the group chat.
        if (sendText && !TextUtils.isEmpty(controller.text)) {
            MediaType mediaType = ChatController.createTextMediaType();
            UiLog.info("ChatController", "startGroupChat | onGroupChatUpdated | request send message. " +
                    " uri: " + chatUri + " | type: " + groupInfo.getType() + " | tech: " +
                    tech + " | slot: " + slot);
            GroupChatAPI groupChatAPI = AccountApiProvider.getGroupChatApi();
            if (groupChatAPI != null) {
                groupChatAPI.sendMessage(null, chatUri, controller.text.getBytes(), mediaType, tech);
            }
        }

        // if a group picture was given, set it.
        FileStorePath savedPath = controller.filePath;
        if (savedPath != null) {
            // The group picture is set from the path returned here, and the same path is handed to
            // the listener.
            final FileStorePath finalFile = ChatUtils.saveGroupChatPicture(savedPath);
            GroupChatAPI groupChatAPI = AccountApiProvider.getGroupChatApi();
            if (groupChatAPI != null) {
                groupChatAPI.setPicture(new GroupChatPictureListener(this, finalFile), groupInfo.getUri(), finalFile);
            }
        }
    }
}
