package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.FileTransferInfo;
import com.calmetra.libs.notifications.NotificationData;

import unnamed.ChatNotification;
import unnamed.NotificationCounter;
import unnamed.NotificationFilter;

/**
 * Filter that accepts every notification; when no notification matches it updates the
 * builder with the value for the transfer's peer
 *
 */
final class FallbackNotificationFilter implements NotificationFilter {

    final ChatNotification builder;
    final FileTransferInfo transferInfo;

    FallbackNotificationFilter(ChatNotification builder,
                               FileTransferInfo transferInfo) {
        this.builder = builder;
        this.transferInfo = transferInfo;
    }

    @Override
    public boolean accept(NotificationData notification) {
        // A null notification means nothing matched, so the builder gets the peer's count from
        // NotificationCounter as its number; every notification is accepted.
        if (notification == null) {
            // There is no matching notification
            builder.setNumber(NotificationCounter.forPeer(transferInfo.getPeer()));
        }
        return true;
    }
}
