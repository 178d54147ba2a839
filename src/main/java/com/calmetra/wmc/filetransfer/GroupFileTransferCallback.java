/*
 * Receives the group chat info requested for a group peer in notifyIncomingTransfer, then builds
 * and shows the group file notification, passing on the stored update flag so a state update
 * refreshes rather than counts as new.
 */
package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;

import unnamed.FileTransferNotification;
import unnamed.GroupChatInfoListener;

/**
 * Listener used to obtain group chat information
 *
 */
final class GroupFileTransferCallback implements GroupChatInfoListener {

    final FileTransferInfo transferInfo;
    final boolean update;

    GroupFileTransferCallback(FileTransferInfo transferInfo, boolean update) {
        this.transferInfo = transferInfo;
        this.update = update;
    }

    @Override
    public void onGroupChatInfo(GroupChatInfo group) {
        // A null group is accepted; the builder then falls back to a per-peer chat intent.
        FileTransferNotification builder =
                FileTransferManager.buildGroupChatFileNotification(transferInfo, group);
        FileTransferManager.showNotification(transferInfo, builder, update);
    }
}
