/*
 * When a group chat's picture update is reported, logs the updated group chat info and then
 * deletes the temporary picture file whose path was captured at construction.
 */
package unnamed;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.utils.DebugStrings;

class GroupChatPictureListener implements GroupChatAPI.GroupChatPictureUpdatedCallback {

    final GroupChatSendTask controller;

    final FileStorePath picturePath;

    GroupChatPictureListener(GroupChatSendTask controller, FileStorePath picturePath) {
        this.controller = controller;
        this.picturePath = picturePath;
    }

    @Override
    public void onGroupChatPictureUpdated(GroupChatInfo groupChatInfo) {
        UiLog.debug("ChatController", "startGroupChat | onGroupChatUpdated | setPicture | onGroupChatPictureUpdated | groupChatInfo=" + DebugStrings.groupChatInfoToString(groupChatInfo));
        // The path comes from the constructor field because the callback itself only receives the
        // group chat info.
        ChatUtils.removeTemporaryGroupChatPicture(picturePath);
    }
}
