/*
 * Handles a group chat update for the new group chat fragment. With no avatar chosen, it applies
 * the info at once. With an avatar, it submits a contacts task that saves the picture, sets it on
 * the group and then applies the info.
 */
package com.calmetra.wmc.chats.ui;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.api.GroupChatAPI;

import unnamed.TaskExecutors;

class GroupChatUpdateListener implements GroupChatAPI.GroupChatUpdatedCallback {

    final NewGroupChatFragment owner;

    GroupChatUpdateListener(final NewGroupChatFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onGroupChatUpdated(final GroupChatInfo groupInfo) {
        if (owner.avatarPath != null) {
            TaskExecutors.submitContacts(
                    new SetGroupPictureTask(this, 10, groupInfo));
        } else {

            owner.applyGroupChatInfo(groupInfo);
        }
    }

}
