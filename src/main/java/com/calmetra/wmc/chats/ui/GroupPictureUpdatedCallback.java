/*
 * Once the group chat API reports the picture change, logs the returned info under the new group
 * chat fragment's log tag and deletes the temporary picture file that SetGroupPictureTask saved.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.UiLog;

/**
 * Listener to be notified when the group chat picture has been updated in the group chat
 */
class GroupPictureUpdatedCallback implements GroupChatAPI.GroupChatPictureUpdatedCallback {

    final SetGroupPictureTask owner;

    final FileStorePath path;

    GroupPictureUpdatedCallback(final SetGroupPictureTask task, final FileStorePath filePath) {
        owner = task;
        path = filePath;
    }

    @Override
    public void onGroupChatPictureUpdated(final GroupChatInfo groupChatInfo) {
        UiLog.debug(owner.owner.owner.logTag,
                "performDoneAction | onGroupChatUpdated | onGroupChatPictureUpdated | setPicture | "
                        + "groupChatInfo=" + DebugStrings.groupChatInfoToString(groupChatInfo));
        // This is the same path that was handed to setPicture, so the temporary copy is removed
        // only after the update is reported.
        ChatUtils.removeTemporaryGroupChatPicture(path);
    }

}
