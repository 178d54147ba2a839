/*
 * Holds a pending single-recipient send and the file transfer event subscription made for it until
 * a SIM slot is chosen; on selection it adds the slot id to the URI and starts the transfer
 * directly through the owner.
 */
package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.UiLog;

/**
 * Callback class to choose a slot to send file transfers
 *
 */
class SimSlotSingleSendCallback implements SimCardUtils.SimSlotCallback {

    private static final String TAG = "FileTransferManagerImpl";

    final FileTransferManagerImpl owner;
    final EventSubscription subscription;
    final URI uri;
    final FileStorePath filePath;
    final MediaType mediaType;
    final FileStorePath thumbnailPath;

    SimSlotSingleSendCallback(FileTransferManagerImpl owner,
                              EventSubscription subscription,
                              URI uri, FileStorePath filePath,
                              MediaType mediaType, FileStorePath thumbnailPath) {
        this.owner = owner;
        this.subscription = subscription;
        this.uri = uri;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo sim, int messageSlotId) {
        // When no valid SIM is chosen the transfer is abandoned, so the event subscription made
        // for it is released before returning; the success path leaves the subscription in place.
        if (sim == null) {
            UiLog.warnMessage(TAG, "sendFileUrisAsFileTransfer | onSimSlotSelected| "
                    + "Invalid sim selected");
            EventUnsubscriber.unsubscribeFileTransfer(subscription);
            return;
        }

        final URI uriWithSlot = SimCardUtils.addSlotParameter(uri, messageSlotId);
        // Unlike the group callback, this calls startDirectTransfer rather than routeFileTransfer.
        owner.startDirectTransfer(uriWithSlot, filePath, mediaType, thumbnailPath);
    }
}
