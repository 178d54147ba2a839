/*
 * Saves the new group chat fragment's chosen avatar into the file store. It then asks the group
 * chat API to set the saved file as the picture for the fragment's contact URI. The callback
 * deletes the saved file once the update is reported. When no group chat API is available, no
 * request is sent.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.utils.AccountApiProvider;

import unnamed.BaseRunnable;

class SetPictureTask extends BaseRunnable {
    final NewGroupChatFragment owner;

    SetPictureTask(NewGroupChatFragment context) {
        this.owner = context;
    }

    @Override
    public void run() {
        FileStorePath fileStorePath = ChatUtils.saveGroupChatPicture(owner.avatarPath);

        GroupChatAPI api = AccountApiProvider.getGroupChatApi();
        if (api != null) {
            api.setPicture(new GroupChatPictureCallback(this, fileStorePath), owner.contactUri, fileStorePath);
        }
    }
}
