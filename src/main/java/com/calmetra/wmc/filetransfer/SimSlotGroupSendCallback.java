/*
 * Holds the recipient URI, file, media type and thumbnail of a pending group send until a SIM slot
 * is chosen; on selection it tags the URI with the slot id and hands everything to the owner's
 * routeFileTransfer.
 */
package com.calmetra.wmc.filetransfer;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.SimCardUtils;

import unnamed.UiLog;

/**
 * Callback class to choose a slot to send file transfers
 *
 */
class SimSlotGroupSendCallback implements SimCardUtils.SimSlotCallback {

    private static final String TAG = "FileTransferManagerImpl";

    final FileTransferManagerImpl owner;
    final URI uri;
    final FileStorePath filePath;
    final MediaType mediaType;
    final FileStorePath thumbnailPath;

    SimSlotGroupSendCallback(FileTransferManagerImpl owner,
                             URI uri, FileStorePath filePath,
                             MediaType mediaType,
                             FileStorePath thumbnailPath) {
        this.owner = owner;
        this.uri = uri;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.thumbnailPath = thumbnailPath;
    }

    @Override
    public void onSlotSelected(SIMSlotInfo sim, int messageSlotId) {
        // A null SIM means no valid slot was chosen, so the send is dropped after a warning and
        // nothing is routed.
        if (sim == null) {
            UiLog.warnMessage(TAG,
                    "sendGroupFileTransfer | onSimSlotSelected | Invalid sim selected");
            return;
        }

        // The slot id passed in, not the SIM info object, is what goes into the URI.
        final URI uriWithSlot = SimCardUtils.addSlotParameter(uri, messageSlotId);
        owner.routeFileTransfer(uriWithSlot, filePath, mediaType, thumbnailPath);
    }
}
