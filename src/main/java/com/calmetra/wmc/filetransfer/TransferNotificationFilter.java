package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.libs.notifications.NotificationData;
import com.calmetra.wmc.utils.MediaTypeUtils;

import unnamed.FileTransferNotificationItem;
import unnamed.FileTransferNotification;
import unnamed.NotificationFilter;

/**
 * Transfer notification filter for past notifications
 *
 */
final class TransferNotificationFilter implements NotificationFilter {

    final FileTransferInfo transferInfo;

    TransferNotificationFilter(FileTransferInfo transferInfo) {
        this.transferInfo = transferInfo;
    }

    @Override
    public boolean accept(NotificationData notification) {
        // A match needs the same transfer id, and then either a changed state or an MMS file type
        // for FileTransferNotificationItem; FileTransferNotification needs a changed state only, and any
        // other type never matches.
        if (notification instanceof FileTransferNotificationItem) {
            final FileTransferNotificationItem item = (FileTransferNotificationItem) notification;
            // We want to notify only if the notification have the same ID
            if (item.updateText() != transferInfo.getId()) {
                return false;
            }

            // Match only if the state changed or if the transfer is MMS
            return (item.getFileTransferInfo().getState() != transferInfo.getState() ||
                    MediaTypeUtils.isMms(transferInfo.getFileType()));
        } else if (notification instanceof FileTransferNotification) {
            FileTransferNotification item = (FileTransferNotification) notification;
            // Only match the item with the same ID as the incoming transfer
            if (item.updateAvatar() != transferInfo.getId()) {
                return false;
            }
            // Only Display if state is different
            return item.getFileTransferInfo().getState() != transferInfo.getState();
        }
        return false;
    }
}
