/*
 * Receives the group chat info requested in notifyVcardTransfer for a group peer, builds the vCard
 * group notification pointing at the group chat, and shows it, replaying the update flag so state
 * changes refresh instead of notifying anew.
 */
package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;

import unnamed.GroupChatInfoListener;
import unnamed.VCardTransferNotification;

/**
 * Listener used to obtain group chat information
 *
 */
final class VcardGroupChatCallback implements GroupChatInfoListener {

    final FileTransferInfo transferInfo;
    final boolean update;

    VcardGroupChatCallback(FileTransferInfo transferInfo, boolean update) {
        this.transferInfo = transferInfo;
        this.update = update;
    }

    @Override
    public void onGroupChatInfo(GroupChatInfo group) {
        VCardTransferNotification builder =
                FileTransferManager.buildVcardGroupChatNotification(transferInfo, group);
        FileTransferManager.showNotification(transferInfo, builder, update);
    }
}
