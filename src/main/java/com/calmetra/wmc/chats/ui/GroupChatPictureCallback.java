/*
 * Completes the picture update started by SetPictureTask. When the group chat API reports the
 * update, it logs the returned group info using the new group chat fragment's log tag. It then
 * deletes the temporary picture that SetPictureTask saved to the file store. Finally it asks
 * ChatManager to close the chat for that fragment's contact URI.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.UiLog;

class GroupChatPictureCallback implements GroupChatAPI.GroupChatPictureUpdatedCallback {
    private final SetPictureTask owner;
    private final FileStorePath path;

    GroupChatPictureCallback(SetPictureTask setPictureTask, FileStorePath fileStorePath) {
        this.owner = setPictureTask;
        this.path = fileStorePath;
    }

    @Override
    public void onGroupChatPictureUpdated(GroupChatInfo groupChatInfo) {
        UiLog.debug(owner.owner.logTag, "setPicture | onGroupChatPictureUpdated | groupChatInfo="
                + DebugStrings.groupChatInfoToString(groupChatInfo));
        ChatUtils.removeTemporaryGroupChatPicture(path);
        ChatManager.getInstance().closeChat(owner.owner.contactUri);
    }
}
