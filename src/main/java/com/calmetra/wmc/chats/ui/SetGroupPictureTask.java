/*
 * Runs on the contacts executor. It saves the chosen avatar to a file store path, asks the group
 * chat API to set that path as the group picture, and applies the group info to the fragment.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.BaseRunnable;

/**
 * Task that sets the group chat's picture and then applies the updated group chat info
 */
class SetGroupPictureTask extends BaseRunnable {

    final GroupChatUpdateListener owner;
    final GroupChatInfo info;

    SetGroupPictureTask(final GroupChatUpdateListener listener, final int id,
            final GroupChatInfo groupInfo) {
        super(id);
        owner = listener;
        info = groupInfo;
    }

    @Override
    public void run() {
        GroupChatAPI groupChatApi;

        final FileStorePath path =
                ChatUtils.saveGroupChatPicture(owner.owner.avatarPath);
        groupChatApi = AccountApiProvider.getGroupChatApi();
        // With no API available, the picture step is skipped but the info is still applied. The
        // info is applied right after the request, without waiting for the picture callback.
        if (groupChatApi != null) {
            groupChatApi.setPicture(new GroupPictureUpdatedCallback(this, path), info.getUri(),
                    path);
        }
        owner.owner.applyGroupChatInfo(info);
    }

}
